/*
 * Fetches legal URLs for the current country and language, then publishes the outcome through
 * LiveData. init() sets the initialized flag and starts a load. loadLegalInfo() starts another
 * load without touching the flag.
 */
package com.telvinor.android.core.legal

import androidx.lifecycle.MutableLiveData
import com.telvinor.android.core.BaseViewModel
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.config.LegalUrls
import com.telvinor.android.repositories.config.LegalUrlsParameters
import com.telvinor.android.repositories.config.LegalUrlsRepository
import com.telvinor.android.repositories.config.language.LanguageRepository
import com.telvinor.android.repositories.service.EmergencyMessage
import com.telvinor.android.repositories.service.RequestError
import com.telvinor.android.util.SingleLiveEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class LegalViewModel @Inject constructor(
    configRepository: ConfigRepository,
    private val legalUrlsRepository: LegalUrlsRepository,
    private val languageRepository: LanguageRepository,
    private val dispatchers: CoroutineContextProvider
) : BaseViewModel(configRepository, dispatchers), ILegalViewModel {

    override fun setInitialized(initialized: Boolean) {
        isInitialised = initialized
    }

    /**
     * Only init() and setInitialized write this flag. loadLegalInfo() leaves it unchanged.
     */
    private var isInitialised = false
    override fun getInitialized(): Boolean = isInitialised

    override fun init() {
        isInitialised = true
        startTasks()
    }

    override val legalUrls: MutableLiveData<LegalUrls> = MutableLiveData()
    override val requestError: SingleLiveEvent<RequestError> = SingleLiveEvent()
    override val emergencyMessage: SingleLiveEvent<EmergencyMessage> = SingleLiveEvent()

    /**
     * Each call launches a new coroutine and returns its Job. Nothing here cancels an earlier job,
     * so overlapping loads may post their results in either order.
     */
    internal fun startTasks(): Job = launch {
        // This read sits before the try, so a failure here is not caught by the handler below.
        val language = languageRepository.currentLanguage.iso
        try {
            val country =
                configRepository.country.value
            val parameters = LegalUrlsParameters(country?.countryInternalCode.toString(),language)
            val result = getFromRepository(legalUrlsRepository, parameters)
            // The three result fields are checked separately, so one result can post an emergency
            // message, an error and URLs together. A null field posts nothing.
            if (result.emergencyMessage != null) {
                emergencyMessage.postValue(result.emergencyMessage)
            }
            if (result.requestError != null) {
                requestError.postValue(result.requestError)
            }
            result.successBody?.let {
                legalUrls.postValue(it)
            }
        } catch (ex: Throwable) {
            // A Throwable from building the parameters or from the repository call ends up here
            // and is passed to requestError() instead of leaving the coroutine.
            requestError()
        }
    }

    override fun loadLegalInfo() {
        startTasks()
    }
}
