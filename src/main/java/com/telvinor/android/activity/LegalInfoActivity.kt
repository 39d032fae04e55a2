/*
 * Shows one legal or help page in a web view, picking the page from an int extra on the launching
 * intent. onCreate injects dependencies, initializes the view model if it has not been initialized
 * yet, reads the page type, sets the toolbar title, tracks an event for two of the types, and then
 * observes the view model. When URLs arrive, the one keyed by the type's number is loaded into a
 * WebViewFragment. A request error shows a dialog whose retry button comes back through
 * onDialogResult to reload.
 */
package com.telvinor.android.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.telvinor.android.R
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.activity.base.TakeawayActivity
import com.telvinor.android.activity.content.WebViewFragment
import com.telvinor.android.analytics.TrackingManager
import com.telvinor.android.analytics.consts.AnalyticsConst
import com.telvinor.android.common.TextProvider
import com.telvinor.android.core.legal.ILegalViewModel
import com.telvinor.android.core.legal.LegalViewModel
import com.telvinor.android.di.factories.ViewModelInjectionFactory
import com.telvinor.android.repositories.config.LegalUrls
import com.telvinor.android.repositories.enums.LegalInfoType
import com.telvinor.android.repositories.service.RequestError
import com.telvinor.android.ui.dialog.TakeawayAlertDialog
import com.telvinor.android.ui.dialog.setConnectionErrorMessage
import com.telvinor.android.ui.dialog.setOkButtonAsPositive
import com.telvinor.android.ui.dialog.setRetryButtonAsNeutral
import javax.inject.Inject

class LegalInfoActivity : TakeawayActivity(), TakeawayAlertDialog.Callback {

    @Inject
    lateinit var factory: ViewModelInjectionFactory

    @Inject
    lateinit var trackingManager: TrackingManager

    /**
     * Built on first access, so factory must already be injected; in onCreate the first access
     * comes right after the inject call.
     */
    private val viewModel: ILegalViewModel by lazy {
        ViewModelProviders.of(this, factory).get(LegalViewModel::class.java)
    }

    /**
     * Set by initData; the toolbar title, tracking and URL lookup all read it, so initData has to
     * run before them.
     */
    private lateinit var legalInfoType: LegalInfoType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_legal_info)
        TakeawayApplication.featureComponent?.inject(this)

        // The view model can outlive a recreated activity, so this check keeps init from running
        // again on an already initialized instance.
        if (!viewModel.getInitialized()) {
            viewModel.init()
        }
        initData()
        initUI()
        trackEvent()
        subscribeLegalUrls()
    }

    private fun initData() {
        // If the extra is absent, 0 is passed to fromInt.
        legalInfoType = LegalInfoType.fromInt(intent.getIntExtra("legal_info_type", 0))
    }

    override fun initUI() {
        setupToolbar()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_action_up_white)

            // Used as an expression, so the when must cover every LegalInfoType; adding a type
            // means adding a title branch here.
            title = when (legalInfoType) {
                LegalInfoType.FAQ -> TextProvider.get(context, R.string.takeaway_page, R.string.sidebar_section,
                        R.string.sidebar_frequently_asked_questions)
                LegalInfoType.COLOFON -> TextProvider.get(context, R.string.takeaway_page, R.string.sidebar_section,
                        R.string.sidebar_colofon)
                LegalInfoType.DISCLAIMER -> TextProvider.get(context, R.string.takeaway_page, R.string.sidebar_section,
                        R.string.sidebar_terms_and_conditions)
                LegalInfoType.PRIVACY -> TextProvider.get(context, R.string.takeaway_page, R.string.sidebar_section,
                        R.string.sidebar_privacy_policy_button)
            }
        }
    }

    private fun subscribeLegalUrls() {
        viewModel.legalUrls.observe(this, Observer<LegalUrls> {
            // A null value is ignored, and if the map has no entry for this type's number, no page
            // is loaded.
            it?.run {
                // Legal URLs are keyed by the numeric type of the page
                urls[legalInfoType.type.toString()]?.run {
                    loadWebView(this)
                }
            }
        })

        viewModel.requestError.observe(this, Observer<RequestError> {
            // Each emitted error builds and shows a new dialog; its retry button reports the code
            // below to onDialogResult.
            TakeawayAlertDialog(this)
                    .setConnectionErrorMessage()
                    .setOkButtonAsPositive()
                    .setRetryButtonAsNeutral(DIALOG_CALLBACK_CONNECTION_PROBLEM_RETRY)
                    .show()
        })
    }

    private fun loadWebView(url: String) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Replace rather than add, tagged with the type name, so a later URL emission swaps the
        // fragment in the container instead of stacking another.
        fragmentTransaction.replace(ch.foodarena.android.R.id.webview_container, WebViewFragment.newInstance(url), legalInfoType.name).commit()
    }

    private fun trackEvent() {
        when(legalInfoType) {
            LegalInfoType.DISCLAIMER -> trackingManager.trackTermsOfUse(AnalyticsConst.EVENT_HAS_CLICKED_TERMS)
            LegalInfoType.PRIVACY -> trackingManager.trackPrivacyStatement(AnalyticsConst.EVENT_HAS_CLICKED_PRIVACY_STATEMENT)
            else -> {}
        }
    }

    override fun onDialogResult(callbackCode: Int, data: Bundle?) {
        // Only the retry code triggers a reload; any other code is ignored.
        when (callbackCode) {
            DIALOG_CALLBACK_CONNECTION_PROBLEM_RETRY -> {
                viewModel.loadLegalInfo()
            }
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            // The toolbar up arrow acts as back, yet the superclass is still called and its result
            // returned.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(menuItem)
    }

    companion object {
        const val DIALOG_CALLBACK_CONNECTION_PROBLEM_RETRY = 5
    }
}
