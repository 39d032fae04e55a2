/*
 * Loads the country list through the config repository, then switches to the main dispatcher to
 * set the given ISO code as the current country.
 */
package com.telvinor.android.core.location

import kotlinx.coroutines.withContext

internal class SetCountryCoroutine(
    private val model: AddressSearchViewModel,
    private val isoCode: String
) {

    suspend operator fun invoke() {

        val getCountriesResult = model.configRepository.loadCountries()

        getCountriesResult?.successBody

        withContext(model.dispatchers.main) {

            model.configRepository.changeCountry(isoCode)
        }
    }
}
