/*
 * Runs a login request in a coroutine and reports the outcome through three one-shot LiveData
 * streams: a signed-in user, the minutes until a two-factor email expires, or an error. A
 * successful response is first tracked as a valid sign-in. It is then checked for two-factor data
 * before account data, so a response carrying two-factor data never yields a user. The mapper
 * turns the account's social type into the auth method sent to the tracking manager.
 */
package com.telvinor.android.activity.sidebar.login

import androidx.lifecycle.LiveData

import com.telvinor.android.activity.content.AnalyticsReferralConverter
import com.telvinor.android.analytics.AnalyticsAuthMethod
import com.telvinor.android.analytics.AnalyticsLoginVerificationLinkType
import com.telvinor.android.analytics.AnalyticsScreenName
import com.telvinor.android.analytics.CurrentAddress
import com.telvinor.android.analytics.TrackingManager
import com.telvinor.android.analytics.consts.AnalyticsConst
import com.telvinor.android.core.BaseViewModel
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.user.User
import com.telvinor.android.repositories.user.UserRepository
import com.telvinor.android.requests.result.RequestError
import com.telvinor.android.usecase.AuthenticateUser
import com.telvinor.android.util.Result
import com.telvinor.android.util.SingleLiveEvent

import javax.inject.Inject

import kotlinx.coroutines.launch

class LoginViewModel @Inject constructor(
        private val authenticateUser: AuthenticateUser,
        private val trackingManager: TrackingManager,
        private val userRepository: UserRepository,
        private val loginTypeMapper: AnalyticsLoginTypeMapper,
        configRepository: ConfigRepository,
        dispatchers: CoroutineContextProvider,
        private val analyticsReferralConverter: AnalyticsReferralConverter
) : BaseViewModel(configRepository, dispatchers) {
    /**
     * Exposed as read-only LiveData; this class posts values through mutable().
     */
    val authenticationResult: LiveData<User> = SingleLiveEvent()
    /**
     * Holds the minutes until the two-factor email expires, posted only when that email was sent.
     */
    val twoFactorAuthenticationResult: LiveData<Int> = SingleLiveEvent()
    val authenticationError: LiveData<RequestError> = SingleLiveEvent()

    fun authenticateUserOperation(params: AuthenticateUser.Parameters, currentAddress: CurrentAddress, linkType: AnalyticsLoginVerificationLinkType) {
        launch {

            val loginResult = authenticateUser.execute(params)

            if (loginResult is Result.Success) {
                trackHasValidSignIn(linkType)
                with(loginResult.value) {
                    // Two-factor data takes priority. The coroutine returns here even when no
                    // email was sent, and in that case nothing is posted to any stream.
                    twoFactorAuthenticationData?.let {
                        if (it.emailSent) {
                            twoFactorAuthenticationResult.mutable().postValue(it.minutesToExpire)
                        }
                        return@launch
                    }

                    userAccount?.let {
                        // Analytics for the login are recorded before the user is stored and
                        // posted to observers.
                        trackLogin(it.id, loginTypeMapper.map(it.socialType), currentAddress)
                        it.toUser().let { user ->
                            userRepository.update(user)
                            authenticationResult.mutable().postValue(user)
                        }
                        return@launch
                    } ?: run {
                        authenticationError.mutable().postValue(RequestError().apply { errorCode = "-1" })
                        return@launch
                    }
                }
            }

            (loginResult as? Result.Error)?.let {
                authenticationError.mutable().postValue(RequestError().apply { errorCode = it.message })
            }
        }
    }


    /**
     * Sets the analytics user id before logging the login event, so the event and login status are
     * recorded after that id is set.
     */
    fun trackLogin(userId: String?, authMethod: AnalyticsAuthMethod, currentAddress: CurrentAddress) {
        trackingManager.trackUserId(userId)
        trackingManager.trackLogin(AnalyticsConst.EVENT_LOGIN, currentAddress, authMethod, AnalyticsScreenName.LOGIN)
        trackingManager.setLoginStatus(authMethod)
    }

    /**
     * Tracks a valid sign-in together with the referral type derived from the link type.
     */
    private fun trackHasValidSignIn(analyticsLoginVerificationLinkType: AnalyticsLoginVerificationLinkType) {
        trackingManager.trackHasValidSignIn(AnalyticsConst.EVENT_HAS_VALID_SIGN_IN,
                analyticsReferralConverter.convert(analyticsLoginVerificationLinkType))
    }

}
