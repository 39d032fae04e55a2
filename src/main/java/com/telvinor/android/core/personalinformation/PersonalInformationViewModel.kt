/*
 * Reads and changes a newsletter subscription for the current email and shows the outcome to the
 * UI. init must run first: it chooses the email and posts whether the user is logged in, and
 * getSubscription and setSubscription build a request from those. Requests run on the IO
 * dispatcher under a SupervisorJob, which onCleared cancels. Results come back only as posted
 * LiveData and SingleLiveEvent values: checked state, toast value, errors and the customer id.
 */
package com.telvinor.android.core.personalinformation

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.telvinor.android.core.BaseViewModel
import com.telvinor.android.core.applicationtype.ApplicationType
import com.telvinor.android.core.applicationtype.GetApplicationType
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.personalinformation.datasources.PersonalInformationDataSource
import com.telvinor.android.repositories.personalinformation.datasources.PersonalInformationParameters
import com.telvinor.android.repositories.personalinformation.model.PersonalInformation
import com.telvinor.android.repositories.service.RequestError
import com.telvinor.android.util.Result
import com.telvinor.android.util.SingleLiveEvent
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class PersonalInformationViewModel @Inject constructor(
    configRepository: ConfigRepository,
    private val dataSource: PersonalInformationDataSource,
    private val dispatchers: CoroutineContextProvider,
    private val getApplicationType: GetApplicationType
) : BaseViewModel(configRepository, dispatchers), CoroutineScope {
    private val job = SupervisorJob()
    /**
     * The getter builds a new context on each access, but it always holds the same job, so
     * cancelling it stops every running request.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job
    lateinit var userEmail: String
    private var loggedInEmail: String? = null
    private var loggedOffEmail: String? = null
    private val _checked = androidx.lifecycle.MutableLiveData<Boolean>()
    val checked get() = _checked as LiveData<Boolean>
    val toastMessage = SingleLiveEvent<Int>()
    val personalInformationError = SingleLiveEvent<RequestError>()
    val clientId = SingleLiveEvent<String>()
    val applicationTypeResult: LiveData<ApplicationType> = MutableLiveData<ApplicationType>()
    val isUserLoggedIn = SingleLiveEvent<Boolean>()

    fun init(loggedInEmail: String, loggedOffEmail: String) {
        this.loggedInEmail = loggedInEmail
        this.loggedOffEmail = loggedOffEmail
        // An empty logged-in email falls back to the logged-off one and posts false; otherwise the
        // logged-in email is used and true is posted.
        userEmail = loggedInEmail.ifEmpty { loggedOffEmail }
        isUserLoggedIn.postValue(!TextUtils.isEmpty(loggedInEmail))
    }

    fun setSubscription(subscribe: Boolean) {
        // Does nothing while isUserLoggedIn has no value; postValue in init lands only after the
        // main thread handles it.
        isUserLoggedIn.value?.let { request(userEmail, it, subscribe) }
    }

    fun getSubscription() {
        // Without subscribe the request only reads the current state, so no toast is posted.
        isUserLoggedIn.value?.let { request(userEmail, it) }
    }

    private fun request(
        email: String,
        isUserLoggedIn: Boolean,
        subscribe: Boolean? = null
    ) {
        launch {
            val requestParams = PersonalInformationParameters(
                    email, isUserLoggedIn, subscribe, country, language
            )
            val requestResult = dataSource.request(requestParams)
            val responseError = requestResult.requestError
            // A failure is reported as RequestError 404 with the message or "error", and the
            // current checked value is posted again so observers return to the last known state.
            if (responseError != null) {
                val requestError = RequestError(404, responseError.message ?: "error")
                personalInformationError.postValue(requestError)
                _checked.postValue(checked.value)
            }
            // This check still runs after an error, so a response with both an error and a body
            // updates both outputs.
            val personalInformation = requestResult.successBody as PersonalInformation?
            if (personalInformation != null) {
                _checked.postValue(personalInformation.isSubscribed())
                // The toast is posted only for setSubscription calls, where subscribe is non-null.
                subscribe?.let { toastMessage.postValue(personalInformation.newsletter) }
                personalInformation.customerId?.let { clientId.postValue(it) }
            }
        }
    }

    fun requestApplicationType(applicationId: String) {
        val params = GetApplicationType.Parameters(applicationId)
        // runBlocking holds the calling thread until execute returns; any non-Success result
        // becomes ApplicationType.OTHER.
        val responseResult = runBlocking { getApplicationType.execute(params) }
        when (responseResult) {
            is Result.Success -> applicationTypeResult.mutable().postValue(responseResult.value)
            else -> applicationTypeResult.mutable().postValue(ApplicationType.OTHER)
        }
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
