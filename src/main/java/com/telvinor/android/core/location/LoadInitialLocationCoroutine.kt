/*
 * Chooses a starting location for the address search, first from the device's current position and
 * otherwise from the last saved location for the configured country. The current position is
 * reverse-geocoded and matched against the supported countries before it is posted to
 * selectedLocation. Results reach the view model's LiveData through postValue, and
 * noLocationSelected is posted last in each branch. A permission request ends the function early
 * without posting that flag.
 */
package com.telvinor.android.core.location

import com.telvinor.android.repositories.config.country.getMacroState
import com.telvinor.android.repositories.googleplaces.model.ReverseGeocodeParams
import com.telvinor.android.repositories.location.model.UserLocationNominatim
import com.telvinor.android.repositories.userlocation.LocationPermissionRequired
import com.telvinor.android.repositories.userlocation.UserLocationSuccess
import kotlinx.coroutines.withContext

internal suspend fun AddressSearchViewModel.loadInitialLocationCoroutine(useLocationServices: Boolean) {
    // With no configured country, nothing is loaded or posted.
    val country = configRepository.country.value ?: return
    var isUserLocationSuccess = false
    var selectedInitialLocation = false

    if (useLocationServices) {
        // Result types other than success or permission-required fall through to the saved-history
        // fallback below.
        val result = locationProvider.getCurrentLocation()
        when (result) {
            is UserLocationSuccess -> {
                val userLocationNominatim = result.location
                val response = reverseGeocodeRepository.get(
                    countryList,
                    ReverseGeocodeParams(
                        key = getGoogleKey(),
                        latitude = userLocationNominatim.latitude,
                        longitude = userLocationNominatim.longitude,
                        languageCode = configRepository.getCurrentLanguage().iso,
                        countryInternalCode = country.countryInternalCode
                    )
                )
                withContext(dispatchers.main) {
                    response.successBody?.let { reverseGeocodeResult ->
                        val iso = reverseGeocodeResult.country?.toUpperCase()?.let { newCountry ->
                            countryList?.find { it.isoCode.toUpperCase() == country.getMacroState(newCountry) }?.isoCode
                        }
                        if (iso != null) {
                            isUserLocationSuccess = true
                            mutable(selectedLocation).postValue(
                                UserLocationNominatim(
                                    iso,
                                    result,
                                    reverseGeocodeResult
                                )
                            )
                            selectedInitialLocation = true
                        } else {
                            unsupportedCountry.postValue(Unit)
                        }
                    }
                    // A failed request posts both unsupportedCountry and the error.
                    // isUserLocationSuccess stays false, so the history fallback still runs.
                    response.requestError?.let {
                        unsupportedCountry.postValue(Unit)
                        requestError.postValue(it)
                    }
                }
            }
            is LocationPermissionRequired -> {
                locationPermissionRequired()
                return
            }
            else -> {
            }
        }
    }

    if (isUserLocationSuccess) {
        // Here selectedInitialLocation is always true, so this posts false.
        mutable(noLocationSelected).postValue(!selectedInitialLocation)
    } else {
        withContext(dispatchers.main) {
            mutable(this@loadInitialLocationCoroutine.countryChanges).value = null
        }
        // singleOrNull yields null when the result is empty or holds more than one entry.
        val lastLocation = locationHistoryRepository.getSuspending(country.isoCode, 1)?.singleOrNull()
        lastLocation?.let {
            withContext(dispatchers.main) {
                // An existing selection is kept, yet selectedInitialLocation still becomes true.
                if (selectedLocation.value == null) mutable(selectedLocation).postValue(it)
                selectedInitialLocation = true
            }
        }
        mutable(noLocationSelected).postValue(!selectedInitialLocation)
    }
}
