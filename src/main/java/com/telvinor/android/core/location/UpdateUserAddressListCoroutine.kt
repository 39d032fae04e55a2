/*
 * Fetches the user's saved addresses for one country, wraps each with the country's ISO code and
 * posts the list to the view model, or posts the request error when no success body arrives; both
 * posts run on the main dispatcher.
 */
package com.telvinor.android.core.location

import com.telvinor.android.repositories.addresses.datasources.UserAddressParameters
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.location.model.UserAddressNominatim

import kotlinx.coroutines.withContext

internal class UpdateUserAddressListCoroutine(
    private val username: String,
    private val token: String,
    private val country : Country,
    private val model: AddressSearchViewModel
) {

    suspend operator fun invoke() {

        with(model.userAddressRepository) {

            // The username goes out as the email address and the token as the password, alongside
            // the country's internal and site codes.
            val userAddressResponse = get(
                UserAddressParameters(
                    emailAddress = username,
                    password = token,
                    countryCode = country.countryInternalCode,
                    siteCode = country.sitecode
                )
            )

            // An empty list is still a success body, so it is posted as an empty list rather than
            // as an error.
            userAddressResponse.successBody?.let { listOfUserAddresses ->

                val nominatimList = listOfUserAddresses.map {
                    UserAddressNominatim(
                        countryIso = country.isoCode,
                        userAddress = it
                    )
                }

                withContext(model.dispatchers.main) {
                    model.allUserAddresses.postValue(nominatimList)
                }

            } ?: run {
                withContext(model.dispatchers.main) {
                    model.requestError.postValue(userAddressResponse.requestError)
                }
            }
        }
    }
}
