/*
 * onCreate runs injection and sets the layout first, then wires the fields and observes the view
 * model's proceed stream. create() validates name, e-mail and password and calls createAccount. On
 * success it stores the request result in accountResult before telling CreateAccountViewModel. The
 * proceed observer reads that stored result and either signs the user in or sends them to
 * verification and login. openLogin returns the trimmed e-mail and the referral screen to the
 * caller; the Up arrow finishes without a result.
 */
package com.telvinor.android.activity.sidebar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.MenuItem
import android.widget.CheckBox
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.telvinor.android.R
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.activity.content.inbox.LeanplumHelper
import com.telvinor.android.activity.sidebar.login.AnalyticsLoginTypeMapper
import com.telvinor.android.analytics.TrackingManager
import com.telvinor.android.common.TextProvider
import com.telvinor.android.core.createaccount.CreateAccountViewModel
import com.telvinor.android.di.factories.ViewModelInjectionFactory
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.user.ClientIdsRepository
import com.telvinor.android.repositories.user.UserRepository
import com.telvinor.android.requests.result.CreateAccountRequestResult
import com.telvinor.android.ui.widget.TakeawayButton
import com.telvinor.android.ui.widget.TakeawayEditText
import com.telvinor.android.ui.widget.TakeawayTextView
import com.telvinor.android.util.createAccount
import javax.inject.Inject

/**
 * Creates an account, optionally with the newsletter. A verified account is signed in and ends with
 * RESULT_OK; otherwise the verify-account screen opens and the login screen follows with the e-mail
 * ([RedesignedSidebar.RESULT_CODE_OPEN_LOGIN]).
 */
class CreateAccountActivity : AppCompatActivity() {

    /**
     * This field and the six below are set by the inject call in onCreate. The lazy view model
     * needs factory, so it must not be touched before that call.
     */
    @Inject
    lateinit var configRepository: ConfigRepository

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var clientIdsRepository: ClientIdsRepository

    @Inject
    lateinit var trackingManager: TrackingManager

    @Inject
    lateinit var leanplumHelper: LeanplumHelper

    @Inject
    lateinit var factory: ViewModelInjectionFactory

    @Inject
    lateinit var loginTypeMapper: AnalyticsLoginTypeMapper

    private val viewModel by lazy {
        ViewModelProviders.of(this, factory).get(CreateAccountViewModel::class.java)
    }

    /**
     * Each getter runs findViewById on every access, so they only work after setContentView.
     */
    private val nameField get() = findViewById<TakeawayEditText>(R.id.createAccountName)
    private val emailField get() = findViewById<TakeawayEditText>(R.id.createAccountEmailAddress)
    private val passwordField get() = findViewById<TakeawayEditText>(R.id.createAccountPassword)
    private val createButton get() = findViewById<TakeawayButton>(R.id.createAccountButton)

    /**
     * Set by the success callback just before the view model is told, and read by the proceed
     * observer. It stays null until a request succeeds.
     */
    private var accountResult: CreateAccountRequestResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the component is null. Injection comes first so that every later line
        // can use the injected fields.
        TakeawayApplication.orderFlowComponent!!.inject(this)
        setContentView(R.layout.activity_create_account)
        setSupportActionBar(findViewById(R.id.createAccountToolbar))
        title = TextProvider.get("takeaway", "create_account", "title")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing extra leaves the e-mail field as the layout has it.
        intent.getStringExtra(RedesignedSidebar.EXTRA_PREFILLED_EMAIL)?.let { emailField.text = it }
        findViewById<CheckBox>(R.id.createAccountNewsletter).text =
            TextProvider.get("takeaway", "personal_info", "toggle_message")

        createButton.setOnClickListener { create() }
        findViewById<TakeawayTextView>(R.id.createAccountLogin).setOnClickListener { openLogin() }

        // proceed delivers the e-mail the view model was given. Only a verified account whose user
        // info has a token is stored and signed in, ending with RESULT_OK. Any other outcome, a
        // null result included, opens verification and then returns to login.
        viewModel.proceed.observe(this, Observer { email ->
            val result = accountResult
            val userInfo = result?.userInfo
            if (result != null && result.isAccountVerified && userInfo?.token != null) {
                userRepository.update(userInfo.toUser())
                leanplumHelper.setUserId(email)
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                // Verification is started before openLogin sets the open-login result and finishes
                // this screen.
                startActivity(VerifyAccountActivity.starterIntent(this, email))
                openLogin()
            }
        })
    }

    private fun create() {
        // Name and e-mail are trimmed, but the password is not, so a password made only of spaces
        // passes the empty check.
        val name = nameField.text.trim()
        val email = emailField.text.trim()
        val password = passwordField.text
        // All three flags are set before the early return, so every bad field shows its error at
        // once. For example, a blank name with a valid e-mail and password "x" marks only the
        // name, and nothing is sent.
        nameField.isErrorEnabled = name.isEmpty()
        emailField.isErrorEnabled = !Patterns.EMAIL_ADDRESS.matcher(email).matches()
        passwordField.isErrorEnabled = password.isEmpty()
        if (nameField.isErrorEnabled) {
            nameField.setErrorText("takeaway", "create_account", "missing_name")
        }
        if (emailField.isErrorEnabled) {
            emailField.setErrorText("takeaway", "create_account", "missing_email")
        }
        if (passwordField.isErrorEnabled) {
            passwordField.setErrorText("takeaway", "create_account", "missing_password")
        }
        if (nameField.isErrorEnabled || emailField.isErrorEnabled || passwordField.isErrorEnabled) return

        // Only the error callback turns the loading state off. On success the button stays
        // loading, and both branches of the proceed observer finish the screen.
        createButton.isLoading = true
        // The success callback records the result before notifying the view model, because the
        // proceed observer reads accountResult.
        createAccount(
            this,
            configRepository.getCurrentLanguage(),
            configRepository.country.value,
            email,
            password,
            name,
            successCallback = { result ->
                accountResult = result
                viewModel.onCreateAccountSuccess(email, findViewById<CheckBox>(R.id.createAccountNewsletter).isChecked)
            },
            errorCallback = { error ->
                createButton.isLoading = false
                Toast.makeText(this, TextProvider.get("takeaway", "create_account", errorKey(error.errorCode)), Toast.LENGTH_LONG).show()
            }
        )
    }

    /**
     * The web service's create account error codes, 10020 to 10024.
     */
    private fun errorKey(code: String?) = when (code) {
        "10021" -> "error_user_exists"
        "10022" -> "error_invalid_name"
        "10023" -> "error_invalid_credentials"
        "10024" -> "error_invalid_email"
        else -> "error_service_not_available"
    }

    /**
     * Called from the login link and after an unverified account. The caller receives the trimmed
     * e-mail and the referral screen this screen was started with; the referral screen may be
     * null.
     */
    private fun openLogin() {
        setResult(RedesignedSidebar.RESULT_CODE_OPEN_LOGIN, Intent()
            .putExtra(RedesignedSidebar.EXTRA_PREFILLED_EMAIL, emailField.text.trim())
            .putExtra(RedesignedSidebar.EXTRA_REFERRAL_SCREEN, intent.getStringExtra(RedesignedSidebar.EXTRA_REFERRAL_SCREEN)))
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up finishes without calling setResult, so the caller sees RESULT_CANCELED.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Both extras may be null; onCreate skips a null e-mail.
         */
        @JvmStatic
        fun starterIntent(context: Context, prefilledEmail: String?, referralScreen: String?): Intent =
            Intent(context, CreateAccountActivity::class.java)
                .putExtra(RedesignedSidebar.EXTRA_PREFILLED_EMAIL, prefilledEmail)
                .putExtra(RedesignedSidebar.EXTRA_REFERRAL_SCREEN, referralScreen)
    }
}
