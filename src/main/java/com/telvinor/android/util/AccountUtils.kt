/*
 * Sends login, sign-up and password-reset requests through the application's Dataset request
 * helper, and reports each outcome through optional success and error callbacks. It also adds
 * button extensions that start Facebook or Google sign-in. Each request function builds a fresh
 * parameter object and sends it with a RequestEventHandler bound to the calling activity; results
 * come back only through the callbacks. Login also records analytics, runs a check on social
 * logins, and stores the resulting user in the UserRepository before calling success. The Facebook
 * button uses the shared, lazily created CallbackManager, so the activity's results must reach
 * that manager for the Facebook callback to fire.
 */
package com.telvinor.android.util

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.telvinor.android.Dataset
import com.telvinor.android.LegacyTools
import com.telvinor.android.R
import com.telvinor.android.activity.BaseActivity
import com.telvinor.android.activity.sidebar.login.AnalyticsLoginTypeMapper
import com.telvinor.android.analytics.AnalyticsScreenName
import com.telvinor.android.analytics.CurrentAddress
import com.telvinor.android.analytics.TrackingManager
import com.telvinor.android.analytics.consts.AnalyticsConst
import com.telvinor.android.common.TextProvider
import com.telvinor.android.repositories.authentication.model.UserLoginRequestParameter
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.enums.Language
import com.telvinor.android.repositories.user.User
import com.telvinor.android.repositories.user.UserRepository
import com.telvinor.android.requests.RequestEventHandler
import com.telvinor.android.requests.parameters.CreateAccountRequestParameter
import com.telvinor.android.requests.parameters.ResetPasswordRequestParameter
import com.telvinor.android.requests.result.CreateAccountRequestResult
import com.telvinor.android.requests.result.RequestError
import com.telvinor.android.requests.result.RequestResult
import com.telvinor.android.requests.result.UserLoginRequestResult
import com.telvinor.android.ui.widget.TakeawayButton

/**
 * Created on first access and shared by every Facebook button set up in the process, so one
 * manager receives all Facebook login results.
 */
val FACEBOOK_CALLBACK_MANAGER: CallbackManager by lazy {
    CallbackManager.Factory.create()
}

fun login(
    activity: FragmentActivity,
    country: Country?,
    userParams: UserLoginRequestParameter,
    userRepository: UserRepository,
    clientId: String?,
    trackingManager: TrackingManager,
    analyticsScreenName: AnalyticsScreenName,
    analyticsLoginTypeMapper: AnalyticsLoginTypeMapper,
    successCallback: ((User) -> Unit)? = null,
    errorCallback: ((RequestError) -> Unit)? = null
) {
    // Assumes the application object is a Dataset; any other Application type makes this cast
    // throw.
    val dataset = activity.application as Dataset
    // Builds a new request from the caller's parameters and adds clientId and country; a null
    // userName is sent as an empty string.
    val parameter = UserLoginRequestParameter(
        clientId,
        userParams.userName.orEmpty(),
        country = country,
        credentials = userParams.credentials,
        socialToken = userParams.socialToken,
        socialType = userParams.socialType,
        twoFactorAuthenticationCode = userParams.twoFactorAuthenticationCode
    )

    dataset.requestHelper.sendUserLoginRequest(
        parameter,
        object : RequestEventHandler(activity) {
            override fun onResult(result: RequestResult) {
                // Assumes this handler only receives UserLoginRequestResult; any other result type
                // throws ClassCastException here.
                val loginRequest = result as UserLoginRequestResult
                val userAccount = loginRequest.userAccount
                if (userAccount != null) {
                    // The social token is overwritten only when the caller supplied one, while the
                    // social type is always copied from the request parameters.
                    userParams.socialToken?.let { userAccount.socialToken = it }
                    userAccount.socialType = userParams.socialType.id
                    if (loginRequest.userAccount.addresses != null) {
                        userAccount.addresses = loginRequest.userAccount.addresses
                    }
                    // Analytics run before the social check below, so a login that fails that
                    // check has already been tracked as a login.
                    trackingManager.apply {
                        trackUserId(userAccount.id)
                        trackLogin(
                            AnalyticsConst.EVENT_LOGIN,
                            CurrentAddress(
                                dataset.selectedLatitude,
                                dataset.selectedLongitude,
                                dataset.currentCity,
                                dataset.currentPostcode
                            ),
                            analyticsLoginTypeMapper.map(userAccount.socialType),
                            analyticsScreenName
                        )
                        setLoginStatus(analyticsLoginTypeMapper.map(userAccount.socialType))
                    }
                    // Stays true for non-social logins; for social logins it becomes false when
                    // the LegacyTools check rejects the response, and that skips the repository
                    // update and the success callback.
                    var keepSigningIn = true
                    if (loginRequest.isSocialLogin) {
                        if (!LegacyTools.getInstance().checkSocialRequestMessage(
                                activity,
                                dataset,
                                loginRequest.socialResult,
                                userAccount,
                                country
                            )
                        ) {
                            keepSigningIn = false
                            // A rejected social login is reported with the fixed error code "-1"
                            // and no other error details.
                            errorCallback?.let {
                                val error = RequestError()
                                error.errorCode = "-1"
                                it.invoke(error)
                            }
                        }
                    }
                    if (keepSigningIn) {
                        // Notify activity about new user
                        val user = userAccount.toUser()
                        // The repository is updated before successCallback runs, so the callback
                        // already sees the new user stored.
                        userRepository.update(user)

                        successCallback?.invoke(user)
                    }
                } else {
                    // Uses the application context, so the toast can still show if the activity is
                    // finishing.
                    Toast.makeText(
                        dataset,
                        TextProvider.get(
                            dataset,
                            R.string.takeaway_page,
                            R.string.login_dialog_section,
                            R.string.login_login_failed
                        ),
                        Toast.LENGTH_SHORT
                    )
                        .show()

                    // A response without a user account goes to the same "-1" error path as a
                    // rejected social login, after the toast.
                    errorCallback?.let {
                        val error = RequestError()
                        error.errorCode = "-1"
                        it.invoke(error)
                    }
                }

                // Runs on both the success and failure branches; activities that are not
                // BaseActivity do not get the emergency message.
                if (activity is BaseActivity) {
                    activity.showEmergencyMessage(loginRequest.emergencyMessage)
                }
            }

            override fun onError(error: RequestError) {
                // The caller's callback runs before LegacyTools applies its own error handling for
                // the same error.
                errorCallback?.invoke(error)

                LegacyTools.getInstance().handleLoginRequestError(
                    error,
                    activity,
                    dataset
                )
            }
        })
}

fun createAccount(
    activity: Activity,
    language: Language,
    country: Country?,
    accountEmail: String,
    accountPassword: String,
    accountName: String,
    successCallback: ((CreateAccountRequestResult) -> Unit)? = null,
    errorCallback: ((RequestError) -> Unit)? = null
) {
    // Same Dataset cast as in login; the sign-up fields are copied as given, with the language
    // sent as its ISO code.
    val dataset = activity.application as Dataset
    val parameter = CreateAccountRequestParameter()
    parameter.emailAddress = accountEmail
    parameter.password = accountPassword
    parameter.name = accountName
    parameter.country = country
    parameter.languageCode = language.iso

    dataset.requestHelper.sendCreateAccountRequest(
        parameter,
        object : RequestEventHandler(activity) {
            override fun onResult(result: RequestResult) {
                // The result is cast to CreateAccountRequestResult and is not examined here; any
                // other result type throws.
                successCallback?.invoke(result as CreateAccountRequestResult)
            }

            override fun onError(error: RequestError) {
                errorCallback?.invoke(error)
            }
        })
}

/**
 * Unlike login and createAccount, country is non-null here, and the raw RequestResult is passed to
 * the callback without a cast.
 */
fun resetPassword(
    activity: Activity,
    country: Country,
    language: Language,
    accountEmail: String,
    successCallback: ((RequestResult) -> Unit)? = null,
    errorCallback: ((RequestError) -> Unit)? = null
) {
    val dataset = activity.application as Dataset
    val parameter = ResetPasswordRequestParameter()
    parameter.country = country
    parameter.language = language.iso
    parameter.email = accountEmail

    dataset.requestHelper.sendResetPasswordRequest(
        parameter,
        object : RequestEventHandler(activity) {
            override fun onResult(result: RequestResult) {
                successCallback?.invoke(result)
            }

            override fun onError(error: RequestError) {
                errorCallback?.invoke(error)
            }
        })
}

/**
 * Keeps this button's appearance and hands the actual Facebook login to a hidden LoginButton added
 * next to it. Each call adds another hidden button.
 */
fun Button.setupAsFacebookLoginButton(callback: FacebookCallback<LoginResult>) {
    // To enable FB Login with user's email, invisible button will be rendered
    val fbDummyButton = LoginButton(context)
    fbDummyButton.visibility = View.GONE
    // Asks for the email read permission, so a successful login can give access to the user's
    // email address.
    fbDummyButton.setReadPermissions("email")
    // Login results reach the callback only through the shared FACEBOOK_CALLBACK_MANAGER.
    fbDummyButton.registerCallback(FACEBOOK_CALLBACK_MANAGER, callback)
    (parent as ViewGroup).addView(fbDummyButton)

    // isLoading is set here and never cleared in this file; resetting it is left to the callback
    // or the caller.
    setOnClickListener {
        if (this is TakeawayButton) {
            isLoading = true
        }
        fbDummyButton.performClick()
    }
}

/**
 * Starts Google sign-in with startActivityForResult. The result arrives in the activity's
 * onActivityResult under requestCode, and the caller handles it there.
 */
fun Button.setupAsGoogleLoginButton(activity: Activity, requestCode: Int, googleSignInClient: GoogleSignInClient) {
    setOnClickListener {
        if ("YOUR_GOOGLE_SERVER_CLIENT_ID".isNotEmpty()) {
            if (this is TakeawayButton) {
                isLoading = true
            }
            val signInIntent = googleSignInClient.signInIntent
            // Uses the passed activity rather than the button's context, so the result is
            // delivered to that activity.
            activity.startActivityForResult(signInIntent, requestCode)
        }
    }
}
