/*
 * Turns a reverse-geocode response into the view model's user location, pairing the geocoded
 * address with the location result that prompted it. The success body and the request error are
 * handled independently, so a response carrying both sets the location and also reports the error.
 */
package com.telvinor.android.core.location

import com.telvinor.android.byIso
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.config.country.getMacroState
import com.telvinor.android.repositories.googleplaces.model.ReverseGeocodeResult
import com.telvinor.android.repositories.location.model.UserLocationNominatim
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.userlocation.UserLocationResult

internal class UserLocationUpdateCoroutine(
    private val result: RequestResponse<ReverseGeocodeResult>,
    private val country: Country,
    private val model: AddressSearchViewModel,
    private val update: UserLocationResult,
) {

    operator fun invoke() {
        // A geocoded country such as "li" is upper-cased before matching, but if the country list
        // is null or has no match, the raw value is stored without upper-casing.
        result.successBody?.let {
            // The geocoder's country, as the supported code it matches (LI gives CH), takes
            // precedence; the given country's ISO code is used only when the result has none.
            model.mutable(model.userLocationNominatim).value =
                UserLocationNominatim(
                    countryIso = it.country?.let { geocoded ->
                        model.countryList?.byIso(country.getMacroState(geocoded.toUpperCase()))?.isoCode ?: geocoded
                    } ?: country.isoCode,
                    locationResult = update,
                    address = it
                )
        }
        result.requestError?.let { model.requestError.postValue(it) }
    }
}
