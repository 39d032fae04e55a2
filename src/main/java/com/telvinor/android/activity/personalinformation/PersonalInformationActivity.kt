/*
 * Shows a screen where the user reads and changes the newsletter subscription for one email
 * address. onCreate seeds the view model with the emails from the intent or from saved state, sets
 * up the email field, and observes login status. The login status decides whether the field is
 * locked and whether a switch toggle saves at once or waits for the save button; either way a
 * subscription lookup follows. onResume joins three emitter-backed streams (request busy, unsaved
 * changes, valid email) into one subscription that drives the enabled and error states of the
 * widgets, and onPause disposes it. View-model results then clear the busy flag through those same
 * emitters.
 */
package com.telvinor.android.activity.personalinformation

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.telvinor.android.Dataset
import com.telvinor.android.R
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.activity.base.TakeawayActivity
import com.telvinor.android.common.TextProvider
import com.telvinor.android.core.applicationtype.ApplicationType
import com.telvinor.android.core.personalinformation.PersonalInformationViewModel
import com.telvinor.android.di.factories.ViewModelInjectionFactory
import com.telvinor.android.repositories.sharedprefs.Prefs
import com.telvinor.android.repositories.user.ClientIdsRepository
import com.telvinor.android.repositories.user.UserRepository
import com.telvinor.android.ui.dialog.TakeawayAlertDialog
import com.telvinor.android.ui.dialog.setConnectionErrorMessage
import com.telvinor.android.ui.dialog.setOkButtonAsPositive
import com.telvinor.android.ui.widget.setTitle
import com.telvinor.android.views.EditTextPreferenceView
import com.telvinor.android.views.SwitchPreferenceView
import com.telvinor.android.ui.widget.TakeawayButton
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import javax.inject.Inject

class PersonalInformationActivity @Inject constructor() : TakeawayActivity() {

    @Inject lateinit var factory: ViewModelInjectionFactory

    @Inject lateinit var userRepository: UserRepository
    @Inject lateinit var clientIdsRepository: ClientIdsRepository

    /**
     * True when the switch or email has changed since the last save. It stays null until onResume
     * subscribes, so pushes made through ?. before then are dropped.
     */
    internal var paramsChanged: ObservableEmitter<Boolean>? = null

    private var validEmail: ObservableEmitter<Boolean>? = null

    private var requestBusy: ObservableEmitter<Boolean>? = null

    private var buttonEnabled: Disposable? = null

    /**
     * Built lazily because factory is only injected inside onCreate, and the first access happens
     * after that injection.
     */
    internal val viewModel: PersonalInformationViewModel by lazy {
        ViewModelProviders.of(this, factory).get(PersonalInformationViewModel::class.java)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sidebar_preferences_dialog)

        // Must run before viewModel is first read on the next line, or the lazy initialiser would
        // meet an uninitialised factory.
        TakeawayApplication.featureComponent?.inject(this)

        // A saved in-progress edit takes precedence over the intent's logged-out email, and any
        // missing value becomes "" rather than null.
        viewModel.init(
                intent.getStringExtra(LOGGED_IN_EMAIL) ?: "",
                savedInstanceState?.getString(EMAIL_IN_EDIT) ?: intent.getStringExtra(NOT_LOGGED_IN_EMAIL) ?: "")
        initUI()

        subscribeUserLoginStatus()
    }

    /**
     * Picks one of three description strings for the newsletter switch from the application type
     * the view model reports. The observer is registered before the request so the result is not
     * missed.
     */
    private fun subscribeApplicationType() {
        viewModel.applicationTypeResult.observe(this, Observer { applicationType ->
            when (applicationType) {
                ApplicationType.JUST_EAT_CH -> findViewById<SwitchPreferenceView>(R.id.newsletterSwitchPreference)
                        .descriptionStringName = (
                                getString(R.string.personal_info_toggle_message_eat_ch))
                ApplicationType.LIEFERHELD,
                ApplicationType.PIZZA_DE -> findViewById<SwitchPreferenceView>(R.id.newsletterSwitchPreference)
                        .descriptionStringName = (
                                getString(R.string.personal_info_toggle_message_dh))
                else -> findViewById<SwitchPreferenceView>(R.id.newsletterSwitchPreference)
                        .descriptionStringName = (getString(R.string.personal_info_toggle_message))
            }
        })

        viewModel.requestApplicationType("ch.foodarena.android")
    }

    override fun initUI() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setTitle(
                R.string.takeaway_page,
                R.string.personal_info_section,
                R.string.personal_info_dialog_title)

        findViewById<EditTextPreferenceView>(R.id.newsletterEditTextPreference).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        findViewById<EditTextPreferenceView>(R.id.newsletterEditTextPreference).changeListener = (object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.userEmail = s?.toString() ?: ""
                paramsChanged?.onNext(true)
                validEmail?.onNext(s != null && isValidEmail(s))
            }
        })
        findViewById<EditTextPreferenceView>(R.id.newsletterEditTextPreference)
                .hint = (TextProvider.get(this,
                        R.string.checkout_page,
                        R.string.contact_section,
                        R.string.contact_email))
    }

    private fun subscribeUserLoginStatus() {
        viewModel.isUserLoggedIn.observe(this, Observer {
            when (it) {
                true -> {
                    // Logged in: the email is fixed and the save button is hidden, so each switch
                    // toggle saves at once using the view model's email.
                    findViewById<EditTextPreferenceView>(R.id.newsletterEditTextPreference).text = viewModel.userEmail
                    findViewById<EditTextPreferenceView>(R.id.newsletterEditTextPreference).isEnabled = false
                    findViewById<TakeawayButton>(R.id.preferenceSaveButton).visibility = View.GONE
                    findViewById<SwitchPreferenceView>(R.id.newsletterSwitchPreference).preferenceChangeListener = {
                        saveNewsletterPreference(viewModel.userEmail, it)
                    }
                }
                // Logged out: a toggle only marks the form as changed, and nothing is saved until
                // the save button sends the field text and the switch state.
                false -> {
                    findViewById<EditTextPreferenceView>(R.id.newsletterEditTextPreference).text = viewModel.userEmail
                    findViewById<EditTextPreferenceView>(R.id.newsletterEditTextPreference).isEnabled = true
                    findViewById<SwitchPreferenceView>(R.id.newsletterSwitchPreference).preferenceChangeListener = { paramsChanged?.onNext(true) }
                    findViewById<TakeawayButton>(R.id.preferenceSaveButton).visibility = View.VISIBLE
                    findViewById<TakeawayButton>(R.id.preferenceSaveButton)
                            .text = TextProvider.get(
                            this,
                            R.string.takeaway_page,
                            R.string.personal_info_section,
                            R.string.personal_info_save_button)
                    findViewById<TakeawayButton>(R.id.preferenceSaveButton).setOnClickListener {
                        saveNewsletterPreference(
                                findViewById<EditTextPreferenceView>(R.id.newsletterEditTextPreference).text,
                                findViewById<SwitchPreferenceView>(R.id.newsletterSwitchPreference).checked)
                    }
                }
            }
            // Runs after either branch, so the switch reflects the server state for whatever email
            // is now shown.
            checkEmailSubscriptionStatus()
        })
    }

    internal fun checkEmailSubscriptionStatus() {
        val emailText = findViewById<EditTextPreferenceView>(R.id.newsletterEditTextPreference).text
        // An empty or invalid email unchecks the switch locally and sends no request.
        if (emailText == null || !isValidEmail(emailText)) {
            findViewById<SwitchPreferenceView>(R.id.newsletterSwitchPreference).setChecked(false, false)
        } else {
            // Busy stays true until the checked, toast or error observers in onResume push false.
            requestBusy?.onNext(true)
            viewModel.getSubscription()
        }
    }

    override fun onResume() {
        super.onResume()

        // combineLatest emits only once all three sources have emitted, so each create pushes a
        // starting value. Busy starts false, changed starts false, and validity comes from the
        // current text, so the button starts disabled. distinctUntilChanged drops repeated values,
        // so identical pushes do not redraw.
        buttonEnabled =
                Observables.combineLatest(
                        Observable.create<Boolean> {
                            requestBusy = it
                            it.onNext(false)
                        }.distinctUntilChanged(),
                        Observable.create<Boolean> {
                            paramsChanged = it
                            it.onNext(false)
                        }.distinctUntilChanged(),
                        Observable.create<Boolean> {
                            validEmail = it
                            it.onNext(isValidEmail(findViewById<EditTextPreferenceView>(R.id.newsletterEditTextPreference).text))
                        }.distinctUntilChanged())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { (requestBusy, paramsChanged, validEmail) ->
                            findViewById<TakeawayButton>(R.id.preferenceSaveButton).isEnabled = !requestBusy && paramsChanged && validEmail
                            // Shows the invalid-email error whenever validity is false, including
                            // for an empty field.
                            findViewById<EditTextPreferenceView>(R.id.newsletterEditTextPreference).error = (
                                    if (validEmail) {
                                        null
                                    } else {
                                        TextProvider.get(
                                                this,
                                                R.string.contact_page,
                                                R.string.contact_section,
                                                R.string.contact_invalid_email_error)
                                    })
                            findViewById<SwitchPreferenceView>(R.id.newsletterSwitchPreference).inProgress = requestBusy
                            findViewById<SwitchPreferenceView>(R.id.newsletterSwitchPreference).isEnabled = !requestBusy
                            // The LOGGED_IN_EMAIL extra keeps the field disabled for logged-in
                            // users even after a request finishes.
                            findViewById<EditTextPreferenceView>(R.id.newsletterEditTextPreference).isEnabled = !requestBusy && !intent.hasExtra(LOGGED_IN_EMAIL)
                        }

        // Clears busy and shows the returned state. A null result leaves the switch as it was.
        viewModel.checked.observe(this, Observer {
            requestBusy?.onNext(false)
            findViewById<SwitchPreferenceView>(R.id.newsletterSwitchPreference).inProgress = false
            if (it != null) {
                findViewById<SwitchPreferenceView>(R.id.newsletterSwitchPreference).setChecked(it, false, false)
            }
        })

        // Any toast result also ends the busy state, and codes with no mapped string show nothing.
        viewModel.toastMessage.observe(this, Observer {
            requestBusy?.onNext(false)
            val message = getToastMessage(it)
            if (message != null) {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            }
        })

        viewModel.personalInformationError.observe(this, Observer {
            requestBusy?.onNext(false)
            // Re-enabling the button here undoes the changed=false pushed by
            // saveNewsletterPreference, so a failed save can be retried.
            paramsChanged?.onNext(true) // re-enable save button
            it?.let {
                TakeawayAlertDialog(this).setConnectionErrorMessage().setOkButtonAsPositive().show()
            }
        })

        viewModel.clientId.observe(this, Observer {
            it?.let {
                // Passes the id to clientIdsRepository only when the backup lookup for this
                // country's code matches and the user is not logged in.
                if (Prefs.Backup.getClientId(viewModel.country.countryInternalCode.toString(), "") == "" && !userRepository.user.isLoggedIn) {
                    clientIdsRepository.setClientId(it)
                }
            }
        })

        // Replaces the switch description on every resume, choosing by whether the application
        // reports isDeliveryHero.
        findViewById<SwitchPreferenceView>(R.id.newsletterSwitchPreference)
                .descriptionStringName = (
                        if ((application as? Dataset)?.isDeliveryHero() == true) {
                            getString(R.string.personal_info_toggle_message_dh)
                        } else {
                            getString(R.string.personal_info_toggle_message)
                        })
    }

    override fun onPause() {
        // After disposal the old emitters ignore onNext, until the next onResume replaces them
        // with fresh ones.
        buttonEnabled?.dispose()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Keeps unsaved text across recreation, and onCreate reads it back ahead of the intent
        // email.
        outState.putString(EMAIL_IN_EDIT, findViewById<EditTextPreferenceView>(R.id.newsletterEditTextPreference).text)
        super.onSaveInstanceState(outState)
    }

    internal fun saveNewsletterPreference(email: String, checked: Boolean) {
        // Disables the button and marks the request busy. The result reaches the screen only
        // through the observers registered in onResume.
        paramsChanged?.onNext(false)
        requestBusy?.onNext(true)
        viewModel.setSubscription(checked)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar up arrow goes through onBackPressed so it gets the same slide-out animation.
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return false
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(
                R.anim.anim_slide_in_right,
                R.anim.anim_slide_out_right)
    }

    private fun isValidEmail(email: CharSequence): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
    }

    /**
     * Codes 0 and 1 are the logged-in unsubscribe and subscribe messages, and 2 and 3 are the
     * logged-out ones. Null or out-of-range codes, such as 5, give null, so no toast is shown.
     */
    private fun getToastMessage(code: Int?): String? {
        @StringRes
        val stringResId = if (code == null || code !in 0..3) null else when (code) {
            0 -> R.string.personal_info_unsubscribe_toast_loggedin
            1 -> R.string.personal_info_subscribe_toast_loggedin
            2 -> R.string.personal_info_unsubscribe_toast
            3 -> R.string.personal_info_subscribe_toast
            else -> R.string.errors_connection_error
        }
        return if (stringResId == null) null else TextProvider.get(
                this,
                R.string.takeaway_page,
                R.string.personal_info_section,
                stringResId)
    }

    companion object {
        /**
         * Intent and saved-state keys. Besides carrying the email, the presence of LOGGED_IN_EMAIL
         * also locks the field in onResume.
         */
        const val LOGGED_IN_EMAIL = "logged_in_email"
        const val NOT_LOGGED_IN_EMAIL = "logged_off_email"
        const val EMAIL_IN_EDIT = "email_in_edit"
    }
}
