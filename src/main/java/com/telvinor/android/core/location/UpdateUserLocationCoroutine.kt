/*
 * Publishes the user's location to the view model in stages: first the country code alone, then
 * the location lookup result, then, after a successful lookup, a reverse-geocode result passed to
 * UserLocationUpdateCoroutine. Each write to userLocationNominatim happens on the main dispatcher,
 * while the lookup and geocode calls run on the caller's context.
 */
package com.telvinor.android.core.location

import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.googleplaces.model.ReverseGeocodeParams
import com.telvinor.android.repositories.location.model.UserLocationNominatim
import com.telvinor.android.repositories.userlocation.UserLocationSuccess

import kotlinx.coroutines.withContext

internal class UpdateUserLocationCoroutine(
    private val country: Country,
    private val model: AddressSearchViewModel,
) {
    suspend fun invoke() {
        // Publishes the country with no location yet, so state exists before the lookup returns.
        withContext(model.dispatchers.main) {
            // mutable() is an extension declared inside the view model
            with(model) {
                userLocationNominatim.mutable().value = UserLocationNominatim(
                    country.isoCode,
                    null,
                    null
                )
            }
        }
        val userLocationSuccess = model.locationProvider.getCurrentLocation()
        withContext(model.dispatchers.main) {
            with(model) {
                // Any result, successful or not, replaces the earlier value; the third field stays
                // null here.
                userLocationNominatim.mutable().value = UserLocationNominatim(
                    country.isoCode,
                    userLocationSuccess,
                    null
                )
            }
        }
        if(userLocationSuccess is UserLocationSuccess) {
            // With no configured country the function stops, leaving the location published but
            // not geocoded.
            val currentCountry = model.configRepository.country.value ?: return
            val params = ReverseGeocodeParams(
                model.getGoogleKey(),
                userLocationSuccess.location.latitude,
                userLocationSuccess.location.longitude,
                model.configRepository.getCurrentLanguage().iso,
                currentCountry.countryInternalCode
            )
            val reverseGeocodeResult = model.reverseGeocodeRepository.get(model.countryList, params)
            withContext(model.dispatchers.main) {
                // Runs on main, matching the earlier state writes.
                UserLocationUpdateCoroutine(reverseGeocodeResult, currentCountry, model, userLocationSuccess)()
            }
        }
    }
}
