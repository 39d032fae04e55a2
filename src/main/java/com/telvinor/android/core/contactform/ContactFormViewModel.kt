/*
 * Looks up the newsletter subscription status and the application type for the contact form, and
 * publishes each into LiveData for the UI. Subscription lookups run as coroutines on
 * Dispatchers.IO under a job the view model owns. The application type lookup blocks its caller
 * instead. The fields are typed as LiveData but backed by MutableLiveData, and they are written
 * through mutable() with postValue so that writes from background threads work.
 */
package com.telvinor.android.core.contactform

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.telvinor.android.core.BaseViewModel
import com.telvinor.android.core.applicationtype.ApplicationType
import com.telvinor.android.core.applicationtype.GetApplicationType
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.personalinformation.datasources.PersonalInformationDataSource
import com.telvinor.android.repositories.personalinformation.datasources.PersonalInformationParameters
import com.telvinor.android.repositories.service.RequestError
import com.telvinor.android.util.Result
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class ContactFormViewModel @Inject constructor(
    configRepository: ConfigRepository,
    private val dataSource: PersonalInformationDataSource,
    private val dispatchers: CoroutineContextProvider,
    private val getApplicationType: GetApplicationType
) : BaseViewModel(configRepository, dispatchers), CoroutineScope {

    /**
     * Being a SupervisorJob, one failed lookup does not cancel its siblings. Cancelling it in
     * onCleared stops pending lookups once the view model is gone.
     */
    private val job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }

    val newsletterChecked: LiveData<Boolean> = MutableLiveData()
    val newsletterError: LiveData<RequestError> = MutableLiveData()
    val applicationTypeResult: LiveData<ApplicationType> = MutableLiveData()

    fun getSubscriptionStatus(email: String, loggedIn: Boolean) {

        launch {
            val response = dataSource.request(
                PersonalInformationParameters(
                    email,
                    loggedIn,
                    null,
                    country,
                    language
                )
            )

            // A success posts the flag and a request error posts false. Because the error check
            // runs second, it wins if both are set. A response with neither leaves the previous
            // value.
            response.successBody?.let {
                newsletterChecked.mutable().postValue(it.isSubscribed())
            }

            if (response.requestError != null) {
                newsletterChecked.mutable().postValue(false)
            }
        }
    }

    fun requestApplicationType(applicationId: String) {
        val parameters = GetApplicationType.Parameters(applicationId)
        // runBlocking holds the calling thread until execute returns. Any result other than
        // Result.Success falls back to ApplicationType.OTHER, so observers always get a value.
        val result = runBlocking { getApplicationType.execute(parameters) }

        if (result is Result.Success) {
            applicationTypeResult.mutable().postValue(result.value)
        } else {
            applicationTypeResult.mutable().postValue(ApplicationType.OTHER)
        }
    }

    /**
     * Being a getter, each read returns the LiveData the config repository holds at that moment.
     */
    val currentCountry: LiveData<Country> get() = configRepository.country
}
