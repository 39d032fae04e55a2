/*
 * Loads the country configuration behind the splash screen and turns the result into one-shot UI
 * events. loadConfiguration runs the country request and a minimum display delay in parallel and
 * waits for both. Then, on the main dispatcher, it posts whichever of the emergency message,
 * request error or country list the response holds. When countries arrive, the first becomes the
 * stored country if none is stored, a location history migration starts over the list, and the
 * user session is tracked. The field-injected repositories must be set before then, since
 * trackUserSession reads them.
 */
package com.telvinor.android.core.splash

import com.telvinor.android.analytics.AnalyticsAuthMethod
import com.telvinor.android.analytics.TrackingManager
import com.telvinor.android.core.BaseViewModel
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.locationhistory.LocationHistoryRepository
import com.telvinor.android.repositories.locationhistory.migration.LocationHistoryDeliveryAreaMigration
import com.telvinor.android.repositories.service.EmergencyMessage
import com.telvinor.android.repositories.service.RequestError
import com.telvinor.android.repositories.user.ClientIdsRepository
import com.telvinor.android.repositories.user.UserRepository
import com.telvinor.android.util.SingleLiveEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

class SplashViewModel @Inject constructor(
		configRepository: ConfigRepository,
		private val locationHistoryRepository: LocationHistoryRepository,
		private val dispatchers: CoroutineContextProvider,
		private val trackingManager: TrackingManager
) : BaseViewModel(configRepository, dispatchers) {

	@Inject
	lateinit var clientRepository: ClientIdsRepository

	@Inject
	lateinit var userRepository: UserRepository

	val loadingFinished = SingleLiveEvent<List<Country>>()
	val configError = SingleLiveEvent<RequestError>()
	val emergencyMessage = SingleLiveEvent<EmergencyMessage>()

	fun loadConfiguration(appName: String): Job = launch {
		trackingManager.setAppName(appName)
		val request = async {
			configRepository.loadCountries()
		}
		// Make sure splash screen is displayed at least for the interval specified.
		val splashDelay = async {
			// Runs alongside the request, so the total wait is the longer of the two: a 200 ms
			// response still waits until 750 ms, while a 1 s response adds nothing.
			delay(750L)
		}
		val loadedCountries = request.await()
		splashDelay.await()
		withContext(dispatchers.main) {
			// Each branch is checked on its own, so one response can post more than one event.
			loadedCountries?.emergencyMessage?.let {
				emergencyMessage.mutable().postValue(it)
			}
			loadedCountries?.requestError?.let {
				configError.mutable().postValue(it)
			}
			loadedCountries?.successBody?.let { countries ->
				countries.firstOrNull()?.let { country ->
					if (configRepository.getStoredCountryCode() == null) {
						configRepository.changeCountry(country)
						trackingManager.setCountry(country.isoCode)
					}
				}
				LocationHistoryDeliveryAreaMigration(dispatchers, locationHistoryRepository, countries)
						.startMigration()
				loadingFinished.mutable().postValue(countries)
				trackUserSession()
			}
		}
	}

	private fun trackUserSession() {
		val user = userRepository.user
		// Logged-in users are tracked by account id and others by client id. Login status is set
		// only for logged-out users with no email.
		if (user.isLoggedIn) {
			trackingManager.trackUserId(user.id)
		} else {
			trackingManager.trackUserId(clientRepository.getClientId())
			if( user.email == null) {
				trackingManager.setLoginStatus(AnalyticsAuthMethod.NOT_LOGGED_IN)
			}
		}
	}
}
