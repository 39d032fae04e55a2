/*
 * Runs the login verification-code screen: it times how long the emailed code stays valid, sends
 * the entered code or asks for a new one through AuthenticateUser, and reports the outcome through
 * view state, one-shot login and error events, and analytics. init must run first, because it
 * stores the start time, duration, credentials and link type that every later call reads.
 * startTime and timerDuration are shared by startTimer and resetTimerOnResendCode. currentView
 * keeps each "seen" event to one per change of state. timerJob is cancelled before each request
 * and started again when the reply needs a live timer.
 */
package com.telvinor.android.activity.sidebar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.telvinor.android.analytics.AnalyticsAuthMethod
import com.telvinor.android.analytics.AnalyticsLoginVerificationLinkType
import com.telvinor.android.analytics.AnalyticsScreenName
import com.telvinor.android.analytics.AnalyticsTwoFactorStatus
import com.telvinor.android.analytics.CurrentAddress
import com.telvinor.android.analytics.TrackingManager
import com.telvinor.android.analytics.consts.AnalyticsConst
import com.telvinor.android.core.BaseViewModel
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.authentication.model.AuthenticationErrorResponse
import com.telvinor.android.repositories.authentication.result.UserLoginData
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.user.UserRepository
import com.telvinor.android.repositories.user.UserSocialType
import com.telvinor.android.usecase.AuthenticateUser
import com.telvinor.android.util.Result
import com.telvinor.android.util.SingleLiveEvent
import com.telvinor.android.util.SystemClock

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoginVerificationViewModel @Inject constructor(
    private val systemClock: SystemClock,
    internal val authenticateUser: AuthenticateUser,
    internal val userRepository: UserRepository,
    private val trackingManager: TrackingManager,
    configRepository: ConfigRepository,
    dispatchers: CoroutineContextProvider
) : BaseViewModel(configRepository, dispatchers) {

    private var analyticsLinkType: AnalyticsLoginVerificationLinkType? = null
    internal var currentAddress: CurrentAddress? = null
    private var currentView: ViewState? = null
    private var email: String? = null
    private var password: String? = null
    internal var startTime: Long = 0
    internal var timerDuration: Long = 0
    private var timerJob: Job? = null

    val viewState: LiveData<ViewState> = MutableLiveData()
    val loginResponse: LiveData<UserLoginData> = SingleLiveEvent()
    val authenticationError: LiveData<AuthenticationErrorResponse> = SingleLiveEvent()

    /**
     * Every field is overwritten, so calling init again starts a fresh session.
     */
    fun init(duration: Int, email: String?, password: String?, currentAddress: CurrentAddress?, linkType: AnalyticsLoginVerificationLinkType) {
        startTime = systemClock.elapsedRealtime()
        // Converts minutes to milliseconds, for example 5 becomes 5 * 60 * 1000 = 300000.
        timerDuration = duration.toLong() * 60 * 1000
        this.analyticsLinkType = linkType
        this.email = email
        this.password = password
        this.currentAddress = currentAddress
    }

    fun startTimer() {
        // A local copy lets the null and isActive checks smart-cast a mutable property.
        val timerJob = timerJob
        // Returns early while a countdown is running, so repeated calls never stack timers.
        if (timerJob != null && timerJob.isActive) {
            return
        }
        // Time used so far. With 2 of 5 minutes gone, diff is 120000, which is below 300000, so
        // the valid view shows and the job waits the remaining 180000 ms.
        val diff = systemClock.elapsedRealtime() - startTime
        if (diff < timerDuration) {
            showCodeValidView()
            // Wait for the remaining lifetime of the code, then mark it as expired
            this.timerJob = launch {
                delay(timerDuration - (systemClock.elapsedRealtime() - startTime))
                showCodeExpiredView()
            }
        } else {
            showCodeExpiredView()
        }
    }

    private fun showCodeValidView() {
        (viewState as MutableLiveData).postValue(ViewState.CODE_VALID)
        // Tracks only on a change into CODE_VALID, so restarting the timer does not send the event
        // twice.
        if (currentView != ViewState.CODE_VALID) trackHasSeenVerificationCode()
        currentView = ViewState.CODE_VALID
    }

    internal fun showCodeExpiredView() {
        (viewState as MutableLiveData).postValue(ViewState.CODE_EXPIRED)
        // Same rule as the valid view: the resend prompt is tracked once per change into
        // CODE_EXPIRED.
        if (currentView != ViewState.CODE_EXPIRED) trackHasSeenResendCode()
        currentView = ViewState.CODE_EXPIRED
    }

    /**
     * No analytics event here. Setting currentView still means a later valid or expired view
     * counts as a change and is tracked again.
     */
    internal fun showCodeInvalidView() {
        (viewState as MutableLiveData).postValue(ViewState.CODE_INVALID)
        currentView = ViewState.CODE_INVALID
    }

    /**
     * Generic failures go out as a one-shot authenticationError event, and viewState is left
     * alone. The 2FA outcome is tracked as UNKNOWN only when a code was actually sent.
     */
    internal fun showGenericErrorView(hasSubmitted2FA: Boolean) {
        if (hasSubmitted2FA) trackHasSubmitted2FA(AnalyticsTwoFactorStatus.UNKNOWN)
        (authenticationError as MutableLiveData).postValue(AuthenticationErrorResponse.GENERIC_FAILURE)
    }

    fun login(code: String) {
        trackHasClickedSubmitVerificationCode()
        // Stops the pending expiry so it cannot post CODE_EXPIRED while the request is running;
        // error handling restarts the timer when it is needed.
        cancelTimerJob()
        sendCode(code)
    }

    fun resendCode() {
        trackHasClickedResendCode()
        cancelTimerJob()
        sendCode()
    }

    /**
     * An empty code means a resend: the same credentials are sent without a verification code.
     */
    private fun sendCode(code: String = "") {
        val hasSubmitted2FA = code.isNotEmpty()
        val email = email
        val password = password
        // If init left email or password null, nothing is sent and no state is posted, though the
        // timer has already been cancelled.
        if (email != null && password != null) {
            val parameters = AuthenticateUser.Parameters(
                email = email,
                password = password,
                verificationCode = code,
                socialType = UserSocialType.NotSocial
            )
            launch {
                when (val result = authenticateUser.execute(parameters)) {
                    is Result.Success -> {
                        val loginUserData = result.value
                        // A successful reply to a submitted code is a full login: the user is
                        // stored, the login event fires, and the login is tracked.
                        if (code.isNotEmpty()) {
                            trackHasSubmitted2FA(AnalyticsTwoFactorStatus.SUCCESS)
                            userRepository.update(loginUserData.user)
                            (loginResponse as MutableLiveData).postValue(loginUserData)
                            trackLogin(loginUserData.user.id, currentAddress)
                        } else {
                            val twoFactorAuthenticationData = loginUserData.twoFactorAuthenticationData
                            // A successful resend must include a new expiry, which resets the
                            // countdown. Without one it is treated as a generic error.
                            if (twoFactorAuthenticationData != null) resetTimerOnResendCode(twoFactorAuthenticationData.minutesToExpire) else showGenericErrorView(hasSubmitted2FA)
                        }
                    }
                    is Result.Error -> {
                        // Errors are told apart by matching the result message against each
                        // response's errorCode.
                        if (result.message == AuthenticationErrorResponse.EXPIRED.errorCode) {
                            showCodeExpiredView()
                            trackHasSubmitted2FA(AnalyticsTwoFactorStatus.EXPIRED)
                        } else if (result.message == AuthenticationErrorResponse.WRONG_CODE.errorCode) {
                            // Restarts the countdown cancelled in login, still measured from the
                            // same startTime. CODE_INVALID is posted after it so it is the later
                            // view state.
                            startTimer()
                            showCodeInvalidView()
                            trackHasSubmitted2FA(AnalyticsTwoFactorStatus.INVALID)
                        } else {
                            showGenericErrorView(hasSubmitted2FA)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets a new lifetime starting now, for example 10 minutes gives 600000 ms. startTimer can
     * start a job here because resendCode already cancelled the old one.
     */
    internal fun resetTimerOnResendCode(minutesToExpire: Int) {
        startTime = systemClock.elapsedRealtime()
        timerDuration = minutesToExpire.toLong() * 60 * 1000
        startTimer()
    }

    private fun cancelTimerJob() {
        timerJob?.cancel()
    }

    /**
     * Every tracking helper below does nothing while analyticsLinkType is null, that is, before
     * init.
     */
    private fun trackHasSeenVerificationCode() {
        analyticsLinkType?.let {
            trackingManager.trackHasSeenVerificationCode(AnalyticsConst.EVENT_HAS_SEEN_VERIFICATION_CODE, it)
        }
    }

    private fun trackHasClickedSubmitVerificationCode() {
        analyticsLinkType?.let {
            trackingManager.trackHasClickedSubmitVerificationCode(AnalyticsConst.EVENT_HAS_CLICKED_SUBMIT_VERIFICATION_CODE, it)
        }
    }

    internal fun trackHasSubmitted2FA(errorStatus: AnalyticsTwoFactorStatus) {
        analyticsLinkType?.let {
            trackingManager.trackHasSubmitted2FA(AnalyticsConst.EVENT_HAS_SUBMITTED_2FA, errorStatus, it)
        }
    }

    private fun trackHasSeenResendCode() {
        analyticsLinkType?.let {
            trackingManager.trackHasSeenResendCode(AnalyticsConst.EVENT_HAS_SEEN_RESEND_CODE, it)
        }
    }

    private fun trackHasClickedResendCode() {
        analyticsLinkType?.let {
            trackingManager.trackHasClickedResendCode(AnalyticsConst.EVENT_HAS_CLICKED_RESEND_CODE, it)
        }
    }

    internal fun trackLogin(userId: String?, currentAddress: CurrentAddress?) {
        // The user id and login event need both userId and an address. setLoginStatus below runs
        // either way.
        if (userId != null && currentAddress != null) {
            with(trackingManager) {
                trackUserId(userId)
                trackLogin(AnalyticsConst.EVENT_LOGIN, currentAddress, AnalyticsAuthMethod.EMAIL, (AnalyticsScreenName.LOGIN))
            }
        }
        trackingManager.setLoginStatus(AnalyticsAuthMethod.EMAIL)
    }

    override fun onCleared() {
        super.onCleared()

        // Cancels the countdown so it cannot post an expired state once the ViewModel is cleared.
        cancelTimerJob()
    }
}
