/*
 * Backs the sidebar with loyalty points and feature URLs fetched from repositories. init marks the
 * model initialized and launches a loyalty points load, which refreshLoyaltyPoints can launch
 * again. That load builds request parameters from the current country, user and language, then
 * publishes either the result or an error on the main dispatcher. loadFeatureUrls is called
 * separately and reports its loading, error and list state through posted LiveData values.
 */
package com.telvinor.android.core.sidebar

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.telvinor.android.core.BaseViewModel
import com.telvinor.android.repositories.service.IRequestParameters
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.config.language.LanguageRepository
import com.telvinor.android.repositories.featureurls.FeatureUrlsRepository
import com.telvinor.android.repositories.featureurls.FeatureUrlsResult
import com.telvinor.android.repositories.loyaltypoints.LoyaltyPointsRepository
import com.telvinor.android.repositories.loyaltypoints.model.LoyaltyPointsRequestParameters
import com.telvinor.android.repositories.loyaltypoints.model.LoyaltyPointsResult
import com.telvinor.android.repositories.service.RequestError
import com.telvinor.android.repositories.user.UserRepository
import com.telvinor.android.util.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SidebarViewModel @Inject constructor(
    configRepository: ConfigRepository,
    private val featureUrlsRepository: FeatureUrlsRepository,
    private val languageRepository: LanguageRepository,
    private val loyaltyPointsRepository: LoyaltyPointsRepository,
    private val userRepository: UserRepository,
    private val dispatchers: CoroutineContextProvider
) : BaseViewModel(configRepository, dispatchers), ISidebarViewModel {

    var initialized: Boolean = false
        private set

    override val featureUrlsIsLoading: LiveData<Boolean> = MutableLiveData<Boolean>()
    override val featureUrlsRequestError: LiveData<RequestError> = SingleLiveEvent<RequestError>()
    override val featureUrls: LiveData<List<FeatureUrlsResult.FeatureUrl>> =
        MutableLiveData<List<FeatureUrlsResult.FeatureUrl>>()

    private val _loyaltyPoints = MutableLiveData<LoyaltyPointsResult>()
    private val _loyaltyPointsError = SingleLiveEvent<RequestError>()
    val loyaltyPoints: LiveData<LoyaltyPointsResult>
        get() = _loyaltyPoints
    val loyaltyPointsError: LiveData<RequestError>
        get() = _loyaltyPointsError

    override fun init() {
        initialized = true
        startTasks()
    }

    private fun startTasks() = launch {
        loadLoyaltyPoints()
    }

    fun refreshLoyaltyPoints() = launch {
        loadLoyaltyPoints()
    }

    @VisibleForTesting
    internal suspend fun loadLoyaltyPoints() {
        // Returns without loading when no country is set yet, so neither points nor an error are
        // published.
        val country = configRepository.country.value ?: return

        // Countries without the loyalty shop get no request and no error.
        if (!country.loyaltyShopEnabled) {
            return
        }

        val user = userRepository.user
        // The email is sent only for logged-in users, while the token is sent either way.
        val loyaltyPointsRequestParameters = LoyaltyPointsRequestParameters(
            email = if (user.isLoggedIn) user.usernameOrEmail else null,
            token = user.token,
            country = country,
            language = languageRepository.currentLanguage
        )

        val loyaltyPointsResponse = loyaltyPointsRepository.get(loyaltyPointsRequestParameters)
        // The outcome is set on the main dispatcher. A response without a success body is treated
        // as a failure, and its requestError is posted instead.
        withContext(dispatchers.main) {
            loyaltyPointsResponse.successBody?.let {
                _loyaltyPoints.value = it
            } ?: run {
                _loyaltyPointsError.postValue(loyaltyPointsResponse.requestError)
            }
        }
    }

    override suspend fun loadFeatureUrls() {
        // Loading, error and list are all updated with postValue, so the changes are delivered
        // asynchronously. Loading is set back to false after either outcome.
        featureUrlsIsLoading.mutable().postValue(true)

        // The request takes no parameters, so an empty anonymous IRequestParameters is passed.
        val serviceResponse = getFromRepository(featureUrlsRepository, object : IRequestParameters {})
        // Error and body are checked independently, so a response carrying both would publish
        // both.
        serviceResponse.requestError?.let {
            featureUrlsRequestError.mutable().postValue(it)
        }
        serviceResponse.successBody?.let {
            featureUrls.mutable().postValue(it.list)
        }

        featureUrlsIsLoading.mutable().postValue(false)
    }
}
