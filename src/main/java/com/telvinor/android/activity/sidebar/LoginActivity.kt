/*
 * Signs the user in by e-mail and password, Facebook or Google, and reports the outcome to the
 * caller only through the activity result. Password sign-in goes through LoginViewModel;
 * subscribe() observes its three results: a user closes the screen with RESULT_OK, a two-factor
 * demand opens LoginVerificationActivity, and an error opens the verification screen or shows a
 * toast. Social sign-in first stores the social user in userRepository, then calls the shared
 * login helper with success and error callbacks. Facebook and Google results, and the two-factor
 * result, all come back through onActivityResult.
 */
package com.telvinor.android.activity.sidebar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.telvinor.android.R
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.activity.BaseActivity
import com.telvinor.android.activity.content.inbox.LeanplumHelper
import com.telvinor.android.activity.sidebar.login.AnalyticsLoginTypeMapper
import com.telvinor.android.activity.sidebar.login.LoginViewModel
import com.telvinor.android.analytics.AnalyticsLoginVerificationLinkType
import com.telvinor.android.analytics.AnalyticsScreenName
import com.telvinor.android.analytics.TrackingManager
import com.telvinor.android.common.TextProvider
import com.telvinor.android.di.factories.ViewModelInjectionFactory
import com.telvinor.android.repositories.authentication.model.UserLoginRequestParameter
import com.telvinor.android.repositories.user.User
import com.telvinor.android.repositories.user.UserSocialType
import com.telvinor.android.ui.widget.TakeawayButton
import com.telvinor.android.ui.widget.TakeawayEditText
import com.telvinor.android.ui.widget.TakeawayTextView
import com.telvinor.android.usecase.AuthenticateUser
import com.telvinor.android.util.FACEBOOK_CALLBACK_MANAGER
import com.telvinor.android.util.login
import com.telvinor.android.util.setupAsFacebookLoginButton
import com.telvinor.android.util.setupAsGoogleLoginButton
import javax.inject.Inject

/**
 * Sign in with e-mail and password, Facebook or Google. Finishes with RESULT_OK once the user is
 * stored, or with [RedesignedSidebar.RESULT_CODE_OPEN_CREATE_ACCOUNT] to switch to account creation.
 */
class LoginActivity : BaseActivity() {

    /**
     * Set by the inject call at the start of onCreate; as lateinit, reading any of these four
     * fields before that throws.
     */
    @Inject
    lateinit var leanplumHelper: LeanplumHelper

    @Inject
    lateinit var trackingManager: TrackingManager

    @Inject
    lateinit var factory: ViewModelInjectionFactory

    @Inject
    lateinit var loginTypeMapper: AnalyticsLoginTypeMapper

    /**
     * Built on first access with the injected factory, so it must not be read before onCreate has
     * run the injection; ViewModelProviders gives this activity the same instance across
     * configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, factory).get(LoginViewModel::class.java)
    }

    /**
     * Looked up on each access rather than cached, so these resolve only after setContentView in
     * onCreate.
     */
    private val emailField get() = findViewById<TakeawayEditText>(R.id.loginEmailAddress)
    private val passwordField get() = findViewById<TakeawayEditText>(R.id.loginPassword)
    private val loginButton get() = findViewById<TakeawayButton>(R.id.loginButton)

    /**
     * Falls back to LOGIN when the extra is missing or of another type, for example when the
     * intent was not built with starterIntent.
     */
    private val referral: AnalyticsScreenName
        get() = intent.getSerializableExtra(EXTRA_REFERRAL) as? AnalyticsScreenName ?: AnalyticsScreenName.LOGIN

    /**
     * Same fallback rule: a missing or mistyped extra reads as LOGIN; the value goes to both the
     * password sign-in and the verification screen.
     */
    private val linkType: AnalyticsLoginVerificationLinkType
        get() = intent.getSerializableExtra(RedesignedSidebar.EXTRA_ANALYTICS_LINK_TYPE) as? AnalyticsLoginVerificationLinkType
            ?: AnalyticsLoginVerificationLinkType.LOGIN

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs first because viewModel and the click handlers below rely on the injected fields;
        // if featureComponent is null, the !! throws here.
        TakeawayApplication.featureComponent!!.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setSupportActionBar(findViewById(R.id.loginToolbar))
        title = TextProvider.get("takeaway", "login_dialog", "login_title")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Prefills only when the caller passed an e-mail; with no extra the field keeps its layout
        // text.
        intent.getStringExtra(RedesignedSidebar.EXTRA_PREFILLED_EMAIL)?.let { emailField.text = it }

        loginButton.setOnClickListener { signIn() }
        // Opens password reset with the e-mail exactly as typed, untrimmed.
        passwordField.setOnLinkClickListener {
            startActivity(ForgotPasswordActivity.starterIntent(this, emailField.text))
        }
        // Hands control back so the caller can open account creation, passing the typed e-mail and
        // the referral's screenName rather than the enum itself.
        findViewById<TakeawayTextView>(R.id.loginCreateAccount).setOnClickListener {
            setResult(RedesignedSidebar.RESULT_CODE_OPEN_CREATE_ACCOUNT, Intent()
                .putExtra(RedesignedSidebar.EXTRA_PREFILLED_EMAIL, emailField.text)
                .putExtra(RedesignedSidebar.EXTRA_REFERRAL_SCREEN, referral.screenName))
            finish()
        }
        setupSocialLogin()
        // Observers are bound to this activity as lifecycle owner, so they stop delivering once it
        // is destroyed.
        subscribe()
    }

    /**
     * Validates before any request. The e-mail is trimmed but the password is not, so a blank
     * e-mail fails while a space-only password passes. Both error flags are set first, so with
     * both fields empty both show an error state, but only the e-mail error text is set before the
     * return.
     */
    private fun signIn() {
        val email = emailField.text.trim()
        val password = passwordField.text
        emailField.isErrorEnabled = email.isEmpty()
        passwordField.isErrorEnabled = password.isEmpty()
        if (email.isEmpty()) {
            emailField.setErrorText("takeaway", "login_dialog", "login_no_user_name")
            return
        }
        if (password.isEmpty()) {
            passwordField.setErrorText("takeaway", "login_dialog", "login_no_password")
            return
        }
        // Whichever of the three observers in subscribe fires clears this loading state again.
        loginButton.isLoading = true
        // The outcome does not come back as a return value; it arrives later through the observers
        // registered in subscribe.
        viewModel.authenticateUserOperation(
            AuthenticateUser.Parameters(email = email, password = password, socialType = UserSocialType.NotSocial),
            currentAddress,
            linkType
        )
    }

    private fun subscribe() {
        // When present, the e-mail becomes the user id in leanplumHelper before the screen closes
        // with RESULT_OK.
        viewModel.authenticationResult.observe(this, Observer { user ->
            loginButton.isLoading = false
            user.email?.let { leanplumHelper.setUserId(it) }
            setResult(Activity.RESULT_OK)
            finish()
        })
        // The verification screen gets the same credentials plus the minutes value; its result
        // returns under REQUEST_CODE_2FACTOR_AUTHENTICATION in onActivityResult.
        viewModel.twoFactorAuthenticationResult.observe(this, Observer { minutes ->
            loginButton.isLoading = false
            startActivityForResult(
                LoginVerificationActivity.starterIntent(this, emailField.text.trim(), passwordField.text, minutes, currentAddress, linkType),
                RedesignedSidebar.REQUEST_CODE_2FACTOR_AUTHENTICATION
            )
        })
        viewModel.authenticationError.observe(this, Observer { error ->
            loginButton.isLoading = false
            // Code 5: the account exists but its e-mail address is not verified yet.
            if (error.errorCode == "5") {
                startActivity(VerifyAccountActivity.starterIntent(this, emailField.text.trim()))
            } else {
                // Every other error code shows the same generic failure message.
                Toast.makeText(this, TextProvider.get("takeaway", "login_dialog", "login_login_failed"), Toast.LENGTH_LONG).show()
            }
        })
    }

    private fun setupSocialLogin() {
        // The callback only fires because onActivityResult forwards every result to
        // FACEBOOK_CALLBACK_MANAGER; cancel and error clear the button's loading state and show no
        // message.
        findViewById<TakeawayButton>(R.id.loginFacebookButton).setupAsFacebookLoginButton(object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                socialLogin(result.accessToken.userId, result.accessToken.token, UserSocialType.Facebook)
            }

            override fun onCancel() {
                findViewById<TakeawayButton>(R.id.loginFacebookButton).isLoading = false
            }

            override fun onError(error: FacebookException) {
                findViewById<TakeawayButton>(R.id.loginFacebookButton).isLoading = false
            }
        })
        // The e-mail is requested because onActivityResult passes account.email as the user name
        // for Google login.
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
        findViewById<TakeawayButton>(R.id.loginGoogleButton)
            .setupAsGoogleLoginButton(this, REQUEST_CODE_GOOGLE_SIGN_IN, GoogleSignIn.getClient(this, options))
    }

    /**
     * For Google, userName is the account e-mail and is also stored as email; for Facebook, it is
     * the access token's user id and the stored email stays null.
     */
    private fun socialLogin(userName: String?, token: String?, socialType: UserSocialType) {
        // Kept before the request: the password dialog (social result 9) and its re-login read the
        // social user from the repository.
        userRepository.update(User(userName = userName, email = userName.takeIf { socialType == UserSocialType.Google }, socialToken = token, socialType = socialType))
        // Success closes with RESULT_OK; failure clears the loading state of both social buttons,
        // since either one may have started this call.
        login(
            this,
            configRepository.country.value,
            UserLoginRequestParameter(userName = userName, socialToken = token, socialType = socialType),
            userRepository,
            clientIdsRepository.getClientId(),
            trackingManager,
            referral,
            loginTypeMapper,
            successCallback = {
                setResult(Activity.RESULT_OK)
                finish()
            },
            errorCallback = {
                findViewById<TakeawayButton>(R.id.loginFacebookButton).isLoading = false
                findViewById<TakeawayButton>(R.id.loginGoogleButton).isLoading = false
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Called for every request code, before the when, so the Facebook callback set up in
        // setupSocialLogin can receive its result.
        FACEBOOK_CALLBACK_MANAGER.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // A non-OK verification result keeps this screen open for another try; on OK the
            // verification data is passed on to the caller.
            RedesignedSidebar.REQUEST_CODE_2FACTOR_AUTHENTICATION -> if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, data)
                finish()
            }
            REQUEST_CODE_GOOGLE_SIGN_IN -> {
                // A failed sign-in task yields no account, and then only the Google button's
                // loading state is reset.
                val account = GoogleSignIn.getSignedInAccountFromIntent(data).takeIf { it.isSuccessful }?.result
                if (account == null) {
                    findViewById<TakeawayButton>(R.id.loginGoogleButton).isLoading = false
                } else {
                    socialLogin(account.email, account.idToken, UserSocialType.Google)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Closes without setting a result, so the caller receives RESULT_CANCELED.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Private, unlike the shared RedesignedSidebar extras, so only starterIntent sets the
         * referral.
         */
        private const val EXTRA_REFERRAL = "referral"
        private const val REQUEST_CODE_GOOGLE_SIGN_IN = 8018

        /**
         * JvmStatic lets Java callers use LoginActivity.starterIntent directly; a null
         * prefilledEmail leaves the field as laid out.
         */
        @JvmStatic
        fun starterIntent(
            context: Context,
            prefilledEmail: String?,
            referral: AnalyticsScreenName,
            linkType: AnalyticsLoginVerificationLinkType
        ): Intent = Intent(context, LoginActivity::class.java)
            .putExtra(RedesignedSidebar.EXTRA_PREFILLED_EMAIL, prefilledEmail)
            .putExtra(EXTRA_REFERRAL, referral)
            .putExtra(RedesignedSidebar.EXTRA_ANALYTICS_LINK_TYPE, linkType)
    }
}
