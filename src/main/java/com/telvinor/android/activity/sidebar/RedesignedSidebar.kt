/*
 * Fragment that fills the navigation drawer. It binds each row to the user, config and menu
 * repositories and opens the matching screen when a row is tapped. In onCreate it takes the
 * Dataset, injects its dependencies and prepares SidebarViewModel. onResume waits for the next
 * layout pass and then calls setup(), which wires every row. Some pickers and login screens are
 * started through the host activity and others through the fragment itself. onActivityResult then
 * applies the chosen country, language, feature URL or login outcome to configRepository, dataset
 * and trackingManager.
 */
package com.telvinor.android.activity.sidebar

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.snackbar.Snackbar
import com.telvinor.android.Dataset
import com.telvinor.android.LegacyTools
import com.telvinor.android.R
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.activity.LegalInfoActivity
import com.telvinor.android.activity.RestaurantListActivity
import com.telvinor.android.activity.TakeawayActivity
import com.telvinor.android.activity.YoutubePlayerActivity
import com.telvinor.android.activity.content.favorite.FavoriteActivity
import com.telvinor.android.activity.orderhistory.OrderHistoryActivityImpl
import com.telvinor.android.activity.personalinformation.PersonalInformationActivity
import com.telvinor.android.analytics.AnalyticsLoginVerificationLinkType
import com.telvinor.android.analytics.AnalyticsScreenName
import com.telvinor.android.analytics.CurrentAddress
import com.telvinor.android.analytics.TrackingManager
import com.telvinor.android.analytics.consts.AnalyticsConst
import com.telvinor.android.common.RandomStringGenerator
import com.telvinor.android.common.TextProvider
import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.core.sidebar.SidebarViewModel
import com.telvinor.android.di.factories.ViewModelInjectionFactory
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.enums.Language
import com.telvinor.android.repositories.enums.LegalInfoType
import com.telvinor.android.repositories.menu.MenuRepository
import com.telvinor.android.repositories.user.ClientIdsRepository
import com.telvinor.android.repositories.user.UserRepository
import com.telvinor.android.ui.activity.ListPickerActivity
import com.telvinor.android.ui.activity.transitionExitSlideLeftEnterSlideLeft
import com.telvinor.android.ui.activity.transitionExitToScrimEnterSlideUp
import com.telvinor.android.ui.dialog.TakeawayAlertDialog
import com.telvinor.android.ui.widget.AutoOrientationLinearLayout
import com.telvinor.android.ui.widget.SnackbarType
import com.telvinor.android.ui.widget.TakeawayButton
import com.telvinor.android.ui.widget.TakeawayTextView
import com.telvinor.android.ui.widget.fromHTML
import com.telvinor.android.ui.widget.setTranslatableText
import com.telvinor.android.ui.widget.setType
import com.telvinor.android.ui.widget.sidebar.SidebarGroup
import com.telvinor.android.ui.widget.sidebar.SidebarItem
import com.telvinor.android.ui.widget.sidebar.SidebarSubItem
import com.telvinor.android.util.getLanguageIcon
import com.telvinor.orderhistory.OrderHistoryActivity

import javax.inject.Inject

class RedesignedSidebar : Fragment(), TakeawayAlertDialog.Callback {

    /**
     * Request codes are kept distinct so onActivityResult can tell which picker or screen
     * answered. The 9001 and 9002 result codes come back from the login and create-account screens
     * to ask for a switch to the other flow.
     */
    companion object {
        const val EXTRA_REFERRAL_SCREEN = "referralScreen"

        const val REQUEST_CODE_SELECT_COUNTRY = 8012
        const val REQUEST_CODE_SELECT_LANGUAGE = 8013
        const val REQUEST_CODE_LOGIN = 8014
        const val REQUEST_CODE_SELECT_FEATUREURL = 8015
        const val REQUEST_CODE_ORDER_HISTORY = 8016
        const val REQUEST_CODE_2FACTOR_AUTHENTICATION = 8017

        const val RESULT_CODE_OPEN_LOGIN = 9001
        const val RESULT_CODE_OPEN_CREATE_ACCOUNT = 9002

        const val DIALOG_CALLBACK_RETRY_LOYALTY_POINTS = 90
        const val EXTRA_PREFILLED_EMAIL = "prefilled_email"
        const val EXTRA_ANALYTICS_LINK_TYPE = "analytics_link_type"
    }

    /**
     * Lazy, so the factory is read on first access and not at construction. The factory is a
     * lateinit field, so it must be injected before this is touched; otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    internal val viewModel by lazy {
        ViewModelProviders.of(this, factory).get(SidebarViewModel::class.java)
    }

    /**
     * Set in onCreate by casting the host activity's application, so the application class must
     * implement Dataset.
     */
    internal lateinit var dataset: Dataset

    @Inject
    lateinit var factory: ViewModelInjectionFactory

    @Inject
    lateinit var trackingManager: TrackingManager

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var clientIdsRepository: ClientIdsRepository

    @Inject
    lateinit var configRepository: ConfigRepository

    @Inject
    lateinit var menuRepository: MenuRepository

    /**
     * Every assignment touches the three views through requireView(), so it may only be set while
     * the fragment's view exists. The default true is never pushed to the views until the first
     * assignment.
     */
    var loading: Boolean = true
        set(value) {
            field = value

            requireView().findViewById<View>(R.id.sidebarLoader).visibility = if (value) View.VISIBLE else View.GONE
            requireView().findViewById<View>(R.id.sidebarScrollView).visibility = if (value) View.GONE else View.VISIBLE
            // The personal info button is disabled while loading so it can't be tapped with stale
            // user data.
            requireView().findViewById<View>(R.id.sidebarUserPersonalInfoButton).isEnabled = !value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read before injection because several setup methods and onActivityResult rely on it
        // being set.
        dataset = activity?.application as Dataset

        // Injection has to come before the viewModel check on the next line, because the lazy
        // viewModel needs the injected factory.
        TakeawayApplication.orderFlowComponent?.inject(this)
        // The ViewModel outlives fragment re-creation, so the flag keeps init() from running twice
        // after a configuration change.
        if (!viewModel.initialized) {
            viewModel.init()
        }

        // Subscribed once per fragment instance; the observers use this fragment as lifecycle
        // owner, so they only fire while it is started.
        subscribeFeatureUrls()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.sidebar_redesigned, container, false)

    override fun onResume() {
        super.onResume()
        // Set up the rows once after the next layout pass
        view?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Deferring to a layout pass matters because setupAuthenticationView measures
                // against requireView().width, which is still zero before layout. Removing the
                // listener right after keeps setup() to one run per resume.
                setup()
                view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * The host must be a TakeawayActivity, or the cast throws ClassCastException.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as TakeawayActivity<*>).setWindowInsetListener { insets ->
            requireView().findViewById<ConstraintLayout>(R.id.sidebarUserPersonalInfoButton).apply {
                // Top padding is replaced by the system window inset, which keeps the user header
                // below the status bar. Left, right and bottom padding stay as they are.
                setPadding(
                        paddingLeft,
                        insets.systemWindowInsetTop,
                        paddingRight,
                        paddingBottom
                )
            }
        }
    }

    /**
     * Called by the host when the drawer opens. The refreshed points arrive through
     * viewModel.loyaltyPoints, observed in setupLoyaltyShop.
     */
    fun onOpened() {
        viewModel.refreshLoyaltyPoints()
    }

    fun onClosed() {
        // Collapsing here makes the info group start closed on the next opening.
        requireView().findViewById<SidebarItem>(R.id.sidebarInfo).collapse()
    }

    /**
     * Runs on every resume and again after a language change, so each step must be repeatable.
     * setOnClickListener replaces any earlier listener, and setupLoyaltyShop drops its old
     * observers before adding new ones.
     */
    fun setup() {
        // Skip when the sidebar rows are not available
        if (requireView().findViewById<TakeawayTextView>(R.id.sidebarUserName) == null) {
            return
        }

        setupPersonalInformationView()
        setupAuthenticationView()
        setupInbox()
        setupOrderHistory()
        setupFavorites()
        setupLoyaltyShop()
        setupInfo()
        setupLegalInfo()
        setupHowToOrder()
        setupFeedback()
        setupHelp()
        setupCountrySelector()
        setupLanguageSelector()
        setupLogout()
        setupUrlPicker()
    }

    @SuppressLint("SetTextI18n")
    private fun setupPersonalInformationView() {
        val user = userRepository.user

        val usernameTextView = requireView().findViewById<TakeawayTextView>(R.id.sidebarUserName)
        usernameTextView.text = if (isLoggedIn()) {
            user.displayName
        } else {
            TextProvider.get(
                    requireContext(),
                    R.string.takeaway_page,
                    R.string.sidebar_section,
                    R.string.sidebar_greeting
            )
        }

        // The translated label is wrapped in u tags and parsed as HTML, which shows it underlined
        // like a link.
        requireView().findViewById<TakeawayTextView>(R.id.sidebarUserPersonalInfo).text =
                (
                        "<u>" +
                                TextProvider.get(requireContext(), R.string.takeaway_page, R.string.sidebar_section, R.string.sidebar_view_personal_info) +
                                "</u>"
                ).fromHTML()

        requireView().findViewById<ConstraintLayout>(R.id.sidebarUserPersonalInfoButton).setOnClickListener {
            TakeawayLog.log("Sidebar - PIP item clicked.")
            trackingManager.trackSidebarInfo(AnalyticsConst.EVENT_SHOW_SIDEBAR_INFO, currentAddress)

            // The extra key depends on login state, but user.email is passed in both cases.
            val intent = Intent(activity, PersonalInformationActivity::class.java)
                    .putExtra(
                            if (isLoggedIn())
                                "logged_in_email"
                            else
                                "logged_off_email",
                            user.email
                    )
            startActivity(intent)
            activity?.transitionExitSlideLeftEnterSlideLeft()
            LegacyTools.getInstance().closeDrawer(activity)
        }


        requireView().findViewById<ConstraintLayout>(R.id.sidebarUserPersonalInfoButton).setTranslatableText(null, null, null, getString(R.string.takeaway_page), getString(R.string.sidebar_section), getString(R.string.sidebar_view_personal_info))
    }

    /**
     * Shows the sign-in block only to logged-out users and slides the content up to hide it
     * otherwise.
     */
    private fun setupAuthenticationView() {
        requireView().findViewById<TakeawayButton>(R.id.sidebarSignInButton).isEnabled = !isLoggedIn()
        requireView().findViewById<TakeawayButton>(R.id.sidebarCreateAccountButton).isEnabled = !isLoggedIn()

        requireView().findViewById<TakeawayButton>(R.id.sidebarSignInButton).setOnClickListener {
            TakeawayLog.log("Sidebar - Sign in item clicked.")
            trackingManager.trackSignInCTA(AnalyticsConst.EVENT_SIGN_IN_CTA, AnalyticsScreenName.SIDEBAR)
            // Started through the host activity, so the result goes to the host's
            // onActivityResult. It reaches this fragment only if the host passes it on.
            activity?.startActivityForResult(
                    LoginActivity.starterIntent(
                            requireContext(),
                            "",
                            AnalyticsScreenName.SIDEBAR,
                            AnalyticsLoginVerificationLinkType.LOGIN
                    ),
                    REQUEST_CODE_LOGIN
            )
            activity?.transitionExitToScrimEnterSlideUp()
            LegacyTools.getInstance().closeDrawer(activity)
        }

        requireView().findViewById<TakeawayButton>(R.id.sidebarCreateAccountButton).setOnClickListener {
            TakeawayLog.log("Sidebar - Create account item clicked.")
            activity?.startActivityForResult(
                    CreateAccountActivity.starterIntent(
                            requireContext(),
                            null,
                            AnalyticsScreenName.SIDEBAR.screenName
                    ),
                    REQUEST_CODE_LOGIN
            )
            activity?.transitionExitToScrimEnterSlideUp()
            LegacyTools.getInstance().closeDrawer(activity)
        }

        // The block is measured at the fragment's exact width with unspecified height to get its
        // natural height. For example, a 180px block gives -180f, so the content slides up by that
        // much; logged out gives 0f.
        val translationY: Float = if (isLoggedIn()) {
            requireView().findViewById<AutoOrientationLinearLayout>(R.id.sidebarAuthentication).measure(View.MeasureSpec.makeMeasureSpec(requireView().width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            requireView().findViewById<AutoOrientationLinearLayout>(R.id.sidebarAuthentication).measuredHeight * -1f
        } else {
            0f
        }

        // y() animates the absolute position, not a translation offset, over 350 ms with an easing
        // curve.
        requireView().findViewById<LinearLayout>(R.id.scrollableSidebarContent).animate()
                .y(translationY)
                .setInterpolator(FastOutSlowInInterpolator())
                .setDuration(350)
                .start()

        requireView().findViewById<AutoOrientationLinearLayout>(R.id.sidebarAuthentication).recalculate()
    }

    private fun setupInbox() {
        requireView().findViewById<SidebarItem>(R.id.sidebarInbox).setOnClickListener {
            TakeawayLog.log("Sidebar - Inbox item clicked.")
            LegacyTools.getInstance().startInboxActivity(activity)
            LegacyTools.getInstance().closeDrawer(activity)
        }
    }

    /**
     * Started with the fragment's own startActivityForResult, so the REQUEST_CODE_ORDER_HISTORY
     * branch of onActivityResult receives the outcome.
     */
    private fun setupOrderHistory() {
        requireView().findViewById<SidebarItem>(R.id.sidebarOrderHistory).setOnClickListener {
            TakeawayLog.log("Sidebar - Order History item clicked.")
            LegacyTools.getInstance().closeDrawer(activity)
            startActivityForResult(Intent(activity, OrderHistoryActivityImpl::class.java), REQUEST_CODE_ORDER_HISTORY)
            activity?.transitionExitSlideLeftEnterSlideLeft()
        }
    }

    private fun setupFavorites() {
        requireView().findViewById<SidebarItem>(R.id.sidebarFavorites).setOnClickListener {
            TakeawayLog.log("Sidebar - Favourites item clicked.")
            // Needs a live activity for the transition and the drawer; when there is none, only a
            // log line is written.
            activity?.let { activity ->
                startActivity(FavoriteActivity.starterIntent(activity.applicationContext))
                activity.transitionExitSlideLeftEnterSlideLeft()
                LegacyTools.getInstance().closeDrawer(activity)
            } ?: TakeawayLog.log("Can't show favorites dialog - activity is null")
        }
    }

    /**
     * The row is shown only when the current country's config has loyaltyShopEnabled set to true.
     * A null country or null flag hides it.
     */
    private fun setupLoyaltyShop() {
        val showLoyaltyShop = configRepository.country.value?.loyaltyShopEnabled
        requireView().findViewById<SidebarItem>(R.id.sidebarLoyaltyShop).visibility = if (showLoyaltyShop == true) View.VISIBLE else View.GONE

        val accessoryView = requireView().findViewById<SidebarItem>(R.id.sidebarLoyaltyShop).accessoryView as TextView
        accessoryView.setTranslatableText("takeaway", "sidebar", "loyalty_points_abbreviation")
        // The points label starts hidden and transparent on every setup run.
        accessoryView.alpha = 0f
        accessoryView.visibility = View.GONE

        // setup() runs on each resume, so without removing old observers first, each emission
        // would be handled once per earlier run.
        viewModel.loyaltyPoints.removeObservers(this)
        viewModel.loyaltyPoints.observe(
                this,
                LoyaltyPointsObserver(this, accessoryView)
        )

        viewModel.loyaltyPointsError.removeObservers(this)
        viewModel.loyaltyPointsError.observe(
                this,
                RequestErrorObserver(this)
        )
    }

    /**
     * Called by TakeawayAlertDialog. Only code 90 is acted on: it asks the ViewModel to load the
     * loyalty points again.
     */
    override fun onDialogResult(callbackCode: Int, data: Bundle?) {
        if (callbackCode == DIALOG_CALLBACK_RETRY_LOYALTY_POINTS) {
            viewModel.refreshLoyaltyPoints()
        }
    }

    /**
     * Swaps the accessibility hint so it always names the next action: hide when expanded, expand
     * when collapsed.
     */
    private fun setupInfo() {
        requireView().findViewById<SidebarItem>(R.id.sidebarInfo).setOnExpandListener {
            TakeawayLog.log("Sidebar - Info item expand event.")
            requireView().findViewById<SidebarItem>(R.id.sidebarInfo).setContentDescription(
                    getString(R.string.accessibility_page),
                    getString(R.string.accessibility_sidebar_section),
                    getString(R.string.accessibility_sidebar_info_hide_hint)
            )
        }

        requireView().findViewById<SidebarItem>(R.id.sidebarInfo).setOnCollapseListener {
            TakeawayLog.log("Sidebar - Info item collapse event.")
            requireView().findViewById<SidebarItem>(R.id.sidebarInfo).setContentDescription(
                    getString(R.string.accessibility_page),
                    getString(R.string.accessibility_sidebar_section),
                    getString(R.string.accessibility_sidebar_info_expand_hint)
            )
        }
    }

    private fun setupLegalInfo() {
        // One listener serves all four rows. It picks the legal info type by comparing the clicked
        // view with each row looked up from the view.
        val listener = View.OnClickListener {
            TakeawayLog.log("Sidebar - Legal info item clicked.")
            // The drawer is closed before LegalInfoActivity starts, unlike the rows that close it
            // afterwards.
            LegacyTools.getInstance().closeDrawer(activity)

            val intent = Intent(activity, LegalInfoActivity::class.java)
            // A view that matches none of the rows starts LegalInfoActivity without a type extra.
            when (it) {
                requireView().findViewById<SidebarSubItem>(R.id.sidebarFaq) -> {
                    intent.putExtra("legal_info_type", LegalInfoType.FAQ.type)
                }
                requireView().findViewById<SidebarSubItem>(R.id.sidebarTermsAndConditions) -> {
                    intent.putExtra("legal_info_type", LegalInfoType.DISCLAIMER.type)
                }
                requireView().findViewById<SidebarSubItem>(R.id.sidebarPrivacyPolicy) -> {
                    intent.putExtra("legal_info_type", LegalInfoType.PRIVACY.type)
                }
                requireView().findViewById<SidebarSubItem>(R.id.sidebarColophon) -> {
                    intent.putExtra("legal_info_type", LegalInfoType.COLOFON.type)
                }
            }
            startActivity(intent)
            activity?.transitionExitSlideLeftEnterSlideLeft()
        }

        requireView().findViewById<SidebarSubItem>(R.id.sidebarFaq).setOnClickListener(listener)
        requireView().findViewById<SidebarSubItem>(R.id.sidebarTermsAndConditions).setOnClickListener(listener)
        requireView().findViewById<SidebarSubItem>(R.id.sidebarPrivacyPolicy).setOnClickListener(listener)
        requireView().findViewById<SidebarSubItem>(R.id.sidebarColophon).setOnClickListener(listener)
    }

    private fun setupHowToOrder() {
        // The video map is kept only if it has an entry for the current language's ISO code or for
        // English. Otherwise it becomes null. For example, with German current and only a French
        // entry, the row is hidden.
        val howToOrderVideos = configRepository.country.value
                ?.howToOrderVideos
                ?.getMap()
                ?.takeIf {
                    it.contains(configRepository.getCurrentLanguage().iso) || it.contains(Language.EN.iso)
                }


        // isNullOrEmpty covers both a missing config and an empty map.
        requireView().findViewById<SidebarSubItem>(R.id.sidebarHowToOrder).visibility = if (howToOrderVideos.isNullOrEmpty()) View.GONE else View.VISIBLE

        requireView().findViewById<SidebarSubItem>(R.id.sidebarHowToOrder).setOnClickListener {
            TakeawayLog.log("Sidebar - How to order item click event.")
            LegacyTools.getInstance().closeDrawer(activity)
            // YoutubePlayerActivity is started without extras.
            val intent = Intent(activity?.applicationContext, YoutubePlayerActivity::class.java)
            startActivity(intent)
            activity?.transitionExitSlideLeftEnterSlideLeft()
        }
    }

    private fun setupFeedback() {
        requireView().findViewById<SidebarSubItem>(R.id.sidebarFeedback).setOnClickListener {
            TakeawayLog.log("Sidebar - Feedback item click event.")
            val email = dataset.getString(R.string.email_address)
            // The subject is two translated parts, then " <number_sign>" and an 8-character string
            // from RandomStringGenerator, all inside brackets, giving each mail a case tag.
            val subject = dataset.getString(R.string.takeaway_page, R.string.sidebar_section, R.string.sidebar_mail_subject_feedback_and) + " - [" +
                    dataset.getString(R.string.takeaway_page, R.string.sidebar_section, R.string.sidebar_mail_subject_case) +
                    " <number_sign>" +
                    RandomStringGenerator.generateRandomString(8) + "]"
            // The body starts with the brand name, the app version text, the device manufacturer
            // and model and the Android release, followed by a blank line and the translated
            // feedback text.
            val body = activity?.resources?.getString(R.string.brand_name) +
                    " 6.21.0 - " +
                    Build.MANUFACTURER + " " + Build.MODEL + " on Android " + Build.VERSION.RELEASE +
                    "\n\n" +
                    dataset.getString(R.string.takeaway_page, R.string.sidebar_section, R.string.sidebar_mail_feedback_body)

            // In the URI, the placeholder becomes %23, because a raw '#' would start the URI
            // fragment and cut the subject short.
            val uri = Uri.parse(
                    "mailto:$email" +
                            "?subject=${subject.replace("<number_sign>", "%23")}" +
                            "&body=$body"
            )

            // ACTION_SENDTO with a mailto URI targets mail apps. Subject and body are also put in
            // extras for clients that read those, and there the placeholder becomes a plain '#'.
            val emailIntent = Intent(Intent.ACTION_SENDTO)
            emailIntent.data = uri
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject.replace("<number_sign>", "#"))
            emailIntent.putExtra(Intent.EXTRA_TEXT, body)
            // createChooser shows an app chooser every time, titled with the translated selector
            // text.
            startActivity(Intent.createChooser(emailIntent, dataset.getString(R.string.takeaway_page, R.string.sidebar_section, R.string.sidebar_email_client_selector)))
            activity?.transitionExitToScrimEnterSlideUp()
            LegacyTools.getInstance().closeDrawer(activity)
        }
    }

    private fun setupHelp() {
        requireView().findViewById<SidebarSubItem>(R.id.sidebarHelp).setOnClickListener {
            TakeawayLog.log("Sidebar - Help item click event.")
            // Same case-tag subject as the feedback mail, built from the customer service subject
            // text.
            val subject = dataset.getString(R.string.takeaway_page, R.string.sidebar_section, R.string.sidebar_mail_subject_cs_and) + " - [" +
                    dataset.getString(R.string.takeaway_page, R.string.sidebar_section, R.string.sidebar_mail_subject_case) +
                    " <number_sign>" + RandomStringGenerator.generateRandomString(8) + "]"
            // The translated order number line is appended after a blank line. Its $order
            // placeholder becomes a space, so the user fills in the number; the backslash makes
            // the $ literal in Kotlin.
            var body = dataset.getString(R.string.foodtracker_page, R.string.popup_section, R.string.popup_mail_body)
            val orderNumber = dataset.getString(R.string.takeaway_page, R.string.sidebar_section, R.string.sidebar_mail_order_number)
            body += "\n\n${orderNumber.replace("\$order", " ")}"

            // The recipient is the current country's customerSupportEmail from the config.
            val uri = Uri.parse(
                    "mailto:${configRepository.country.value?.customerSupportEmail}" +
                            "?subject=${subject.replace("<number_sign>", "%23")}" +
                            "&body=$body"
            )

            val emailIntent = Intent(Intent.ACTION_SENDTO)
            emailIntent.data = uri
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject.replace("<number_sign>", "#"))
            emailIntent.putExtra(Intent.EXTRA_TEXT, body)
            startActivity(Intent.createChooser(emailIntent, dataset.getString(R.string.takeaway_page, R.string.sidebar_section, R.string.sidebar_email_client_selector)))
            activity?.transitionExitToScrimEnterSlideUp()
            LegacyTools.getInstance().closeDrawer(activity)
        }
    }

    private fun setupCountrySelector() {
        // The accessory shows the country name in the current language; a missing translation
        // leaves the text null.
        val language = configRepository.getCurrentLanguage().iso
        configRepository.country.value?.let { country ->
            (requireView().findViewById<SidebarItem>(R.id.sidebarCountry).accessoryView as TextView).text = country.name.getMap()[language]
        }

        requireView().findViewById<SidebarItem>(R.id.sidebarCountry).setOnClickListener {
            TakeawayLog.log("Sidebar - Country item click event.")
            configRepository.countryList.value?.let { countries ->
                val titleCountry = TextProvider.get(
                        requireContext(),
                        R.string.takeaway_page,
                        R.string.sidebar_section,
                        R.string.sidebar_select_country
                )
                // Each country name uses the current language, falling back to "en". Names that
                // are missing in both languages become empty so row indices match the list.
                val values = countries.map {
                    it.name.getMap()[language] ?: it.name.getMap()["en"] ?: ""
                }
                val array: Array<String> = values.filterNotNull().toTypedArray()
                // indexOf compares by equality with the current country; it gives -1 when that
                // country is absent from the list or null.
                val selectedCountryIndex = countries.indexOf(configRepository.country.value)
                // Started through the host activity. The picked row comes back as "picked_index",
                // which the REQUEST_CODE_SELECT_COUNTRY branch uses to index countryList.
                activity?.startActivityForResult(
                        ListPickerActivity.starterIntent(
                                requireContext(),
                                titleCountry,
                                array,
                                null,
                                selectedCountryIndex
                        ),
                        REQUEST_CODE_SELECT_COUNTRY
                )
                activity?.transitionExitSlideLeftEnterSlideLeft()
                LegacyTools.getInstance().closeDrawer(activity)
            } ?: TakeawayLog.log(Throwable("Country list was null in the repo"))
        }
    }

    private fun setupLanguageSelector() {
        val currentLanguage = configRepository.getCurrentLanguage()
        // The label and icon come from the current Language's resource name and its icon
        // extension.
        val currentLanguageName = getString(currentLanguage.nameRes)
        val currentLanguageIcon = currentLanguage.getLanguageIcon()
        requireView().findViewById<SidebarItem>(R.id.sidebarLanguage).accessoryView?.findViewById<TakeawayTextView>(R.id.languageText)?.text = currentLanguageName
        requireView().findViewById<SidebarItem>(R.id.sidebarLanguage).accessoryView?.findViewById<ImageView>(R.id.languageIcon)?.setImageResource(currentLanguageIcon)

        requireView().findViewById<SidebarItem>(R.id.sidebarLanguage).setOnClickListener {
            TakeawayLog.log("Sidebar - Language item click event.")
            val titleLocalization = TextProvider.get(
                    requireContext(),
                    R.string.takeaway_page,
                    R.string.sidebar_section,
                    R.string.sidebar_select_language
            )
            // Names and icons are built in Language.values() order, so the picker's index is also
            // the position that onActivityResult looks up with getOrNull.
            val languagesList = Language.values()
            val languages = ArrayList<String>(languagesList.size).apply {
                for (language in languagesList) {
                    add(getString(language.nameRes))
                }
            }.toTypedArray()

            val languagesIcons = ArrayList<Int?>(languagesList.size).apply {
                for (language in languagesList) {
                    add(language.getLanguageIcon())
                }
            }.toTypedArray()

            val selectedLanguageIndex = Language.values().indexOf(configRepository.getCurrentLanguage())
            activity?.startActivityForResult(
                    ListPickerActivity.starterIntent(
                            requireContext(),
                            titleLocalization,
                            languages,
                            languagesIcons,
                            selectedLanguageIndex
                    ),
                    REQUEST_CODE_SELECT_LANGUAGE
            )
            activity?.transitionExitSlideLeftEnterSlideLeft()
            LegacyTools.getInstance().closeDrawer(activity)
        }
    }

    private fun setupLogout() {
        // The logout group is shown only to a logged-in user.
        requireView().findViewById<SidebarGroup>(R.id.sidebarLogoutGroup).visibility = if (isLoggedIn()) View.VISIBLE else View.GONE
        requireView().findViewById<SidebarItem>(R.id.sidebarLogout).setOnClickListener {
            TakeawayLog.log("Sidebar - Logout item click event.")
            // LegacyTools performs the logout with the host activity and dataset.
            LegacyTools.getInstance().logoutUser(activity, dataset)
        }
    }

    private fun setupUrlPicker() {
        requireView().findViewById<TakeawayButton>(R.id.sidebarUrlPicker).visibility = View.GONE
        requireView().findViewById<TakeawayButton>(R.id.sidebarUrlPicker).setOnClickListener {
            // A click before the feature URLs have loaded finds null and shows the error snackbar.
            val result = viewModel.featureUrls.value

            val showSnackbar = {
                view?.let {
                    Snackbar.make(it, "Failed to retrieve Feature URLs. Make sure you are connected to Takeaway IT Wi-Fi or VPN.", Snackbar.LENGTH_LONG)
                            .setType(SnackbarType.TYPE_ERROR)
                            .show()
                }
            }

            if (result == null) {
                showSnackbar.invoke()
                return@setOnClickListener
            }

            val title = "URL Picker WS: 5.29, AND: " + Build.VERSION.RELEASE

            // Row labels are the entries' names, in the ViewModel's list order.
            val urls = result.map { it.name }.toTypedArray()

            // Preselects the entry whose url equals the current configured URL, or -1 when none
            // matches.
            val selectedValueIndex = result.indexOfFirst { it.url == dataset.takeawayConfiguration?.currentURL }

            // startActivityForResult returns Unit, so the elvis branch shows the snackbar only
            // when there is no activity.
            activity?.startActivityForResult(
                    ListPickerActivity.starterIntent(
                            requireContext(),
                            title,
                            urls,
                            null,
                            selectedValueIndex
                    ),
                    REQUEST_CODE_SELECT_FEATUREURL
            ) ?: showSnackbar.invoke()

            activity?.transitionExitSlideLeftEnterSlideLeft()
        }
    }

    private fun subscribeFeatureUrls() {
        // Drives the button's spinner while feature URLs load; a null value counts as not loading.
        viewModel.featureUrlsIsLoading.observe(this, Observer {
            requireView().findViewById<TakeawayButton>(R.id.sidebarUrlPicker).isLoading = it ?: false
        })

        // On a failed request the spinner stops and an error snackbar is shown if the view still
        // exists.
        viewModel.featureUrlsRequestError.observe(this, Observer {
            requireView().findViewById<TakeawayButton>(R.id.sidebarUrlPicker).isLoading = false

            view?.let {
                Snackbar.make(it, "Failed to retrieve Feature URLs. Make sure you are connected to Takeaway IT Wi-Fi or VPN.", Snackbar.LENGTH_LONG)
                        .setType(SnackbarType.TYPE_ERROR)
                        .show()
            }
        })
    }

    /**
     * Called from outside to update the inbox badge. For example, 3 shows "3", while 0 or a
     * negative count hides the badge. An accessory that is not a TextView is left alone.
     */
    fun setInboxMessageCount(count: Int) {
        requireView().findViewById<SidebarItem>(R.id.sidebarInbox)?.accessoryView?.let {
            (it as? TextView)?.apply {
                if (count > 0) {
                    text = count.toString()
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
        }
    }

    /**
     * Called when login state changes. It re-runs only the three login-dependent setups, while the
     * loyalty refresh happens even when the rows are unavailable.
     */
    fun notifyAuthenticationStatusChanged() {
        viewModel.refreshLoyaltyPoints()

        // Skip when the sidebar rows are not available
        if (requireView().findViewById<TakeawayTextView>(R.id.sidebarUserName) == null) {
            return
        }

        setupPersonalInformationView()
        setupAuthenticationView()
        setupLogout()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            REQUEST_CODE_SELECT_COUNTRY -> {
                // A missing extra gives -1. For the country branch, that index goes straight into
                // countryList.
                data?.getIntExtra("picked_index", -1)?.let {
                    configRepository.countryList.value?.get(it)?.let { country ->
                        if (country != configRepository.country.value) {
                            TakeawayLog.log("Sidebar - Country selected event.")
                            LegacyTools.getInstance().resetForSetCountry(activity)

                            configRepository.changeCountry(country)
                            trackingManager.setCountry(country.isoCode)
                            // Postcodes and the delivery area are cleared so the old country's
                            // location isn't reused. currentAddress then reports null for the
                            // postcode.
                            dataset.fixDeliveryArea.clear()
                            dataset.setCurrentPostcode(null)
                            dataset.setCurrentPolygonPostcode(null)
                            dataset.currentDeliveryArea = null
                            if(activity is RestaurantListActivity) {
                                trackingManager.trackRestaurantListPage(AnalyticsConst.EVENT_SHOW_RESTAURANT_LIST, currentAddress)
                            }
                            trackingManager.trackCountrySwitch(AnalyticsConst.EVENT_SWITCH_COUNTRY, currentAddress)
                            // Only logged-out users have their tracking id replaced by the new
                            // country's client id.
                            if (!userRepository.user.isLoggedIn) {
                                trackingManager.trackUserId(clientIdsRepository.getClientId(country))
                            }
                            // Copied into a local val because activity is a property getter, which
                            // Kotlin can't smart-cast.
                            val activity = activity
                            if (activity is TakeawayActivity<*>) {
                                if (activity.content.isMapVisible()) {
                                    activity.content.closeMap()
                                }
                                // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
                                // RestaurantListActivity in the task. The host is finished unless
                                // it is already the restaurant list.
                                val openRestaurantsIntent = Intent(getActivity(), RestaurantListActivity::class.java)
                                openRestaurantsIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                startActivity(openRestaurantsIntent)
                                if (getActivity() !is RestaurantListActivity) {
                                    getActivity()?.finish()
                                }
                            }

                            LegacyTools.getInstance().closeDrawer(activity)
                        }
                    }
                }
            }
            REQUEST_CODE_SELECT_FEATUREURL -> {
                // A new SidebarFeatureUrlObserver, given the picked index, is added to featureUrls
                // each time a URL is picked.
                data?.getIntExtra("picked_index", -1)?.let { result ->
                    viewModel.featureUrls.observe(this, SidebarFeatureUrlObserver(
                            index = result,
                            sidebar = this
                    ))
                }
            }
            REQUEST_CODE_SELECT_LANGUAGE -> {
                data?.getIntExtra("picked_index", -1)?.let {
                    (Language.values().getOrNull(it))?.let { language ->
                        if (language != configRepository.getCurrentLanguage()) {
                            TakeawayLog.log("Sidebar - Language selected event.")
                            LegacyTools.getInstance().closeDrawer(activity)
                            configRepository.changeLanguage(language)
                            val activity = activity
                            if (activity is TakeawayActivity<*>) {
                                // A TakeawayActivity host has its texts reset only while its
                                // content fragment is added; any other host is always reset.
                                if (activity.content.isAdded) {
                                    LegacyTools.getInstance().resetTexts(activity)
                                }
                            } else {
                                LegacyTools.getInstance().resetTexts(activity)
                            }
                            // Re-running setup() applies the new language to the sidebar's own
                            // rows.
                            setup()
                            trackingManager.trackLanguageSwitch(AnalyticsConst.EVENT_SWITCH_LANGUAGE, currentAddress)
                        }
                    }
                }
            }
            REQUEST_CODE_ORDER_HISTORY -> {
                // An auth error from order history logs the user out.
                if (resultCode == OrderHistoryActivity.RESULT_CODE_AUTH_ERROR) {
                    LegacyTools.getInstance().logoutUser(activity, dataset)
                }
            }
            REQUEST_CODE_LOGIN -> {
                when (resultCode) {
                    // On a successful login, LegacyTools is given the current country. Result
                    // codes not listed here, such as a cancel, are ignored.
                    Activity.RESULT_OK -> {
                        LegacyTools.getInstance().loginUserSuccessful(requireActivity(), dataset, configRepository.country.value)
                    }
                    // The other screen asked for a switch to login, so login opens with the
                    // returned email prefilled. It reuses REQUEST_CODE_LOGIN, so its result comes
                    // back to this same branch.
                    RESULT_CODE_OPEN_LOGIN -> {
                        val email = data?.getStringExtra(EXTRA_PREFILLED_EMAIL)
                        startActivityForResult(
                                LoginActivity.starterIntent(
                                        requireContext(),
                                        email,
                                        AnalyticsScreenName.SIDEBAR,
                                        AnalyticsLoginVerificationLinkType.LOGIN
                                ),
                                REQUEST_CODE_LOGIN
                        )
                    }
                    // The mirror case: create-account opens with the email and referral screen
                    // passed back by the login screen.
                    RESULT_CODE_OPEN_CREATE_ACCOUNT -> {
                        val email = data?.getStringExtra(EXTRA_PREFILLED_EMAIL)
                        val referralScreen = data?.getStringExtra(EXTRA_REFERRAL_SCREEN)
                        startActivityForResult(
                                CreateAccountActivity.starterIntent(
                                        requireContext(),
                                        email,
                                        referralScreen
                                ),
                                REQUEST_CODE_LOGIN
                        )
                    }
                }
            }
        }
    }

    /**
     * Reads the repository on every call, so it always reflects the latest login state.
     */
    internal fun isLoggedIn() = userRepository.user.isLoggedIn

    /**
     * Built fresh on each access from the dataset's selected coordinates, city and postcode;
     * tracking calls use it for the location they report.
     */
    internal val currentAddress: CurrentAddress
        get() = CurrentAddress(
            dataset.getSelectedLatitude(),
            dataset.getSelectedLongitude(),
            dataset.getCurrentCity(),
            dataset.getCurrentPostcode()
        )
}
