package com.telvinor.android.core.restaurantlist

import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.location.model.PostcodeNominatim
import com.telvinor.android.repositories.location.model.RestaurantListLocation
import com.telvinor.android.repositories.restaurant.datasources.RestaurantListParameters
import com.telvinor.android.repositories.restaurant.model.emptyRestaurantList
import com.telvinor.android.repositories.restaurant.model.toRestaurantList

import kotlinx.coroutines.withContext

/**
 * Favorites and restaurants are fetched first; results are posted only after switching to the main
 * dispatcher.
 */
internal suspend fun RestaurantListViewModel.loadRestaurants(location: RestaurantListLocation) {
    val favoriteIds = favoriteRepository[country.countryInternalCode].map { it.id }
    val requestResponse = restaurantsRepository[RestaurantListParameters(location, country, language)]
    withContext(dispatchers.main) {
        requestResponse.successBody?.let { response ->

            //Save values related to location if exists
            response.searchedLocation?.let {
                // Searched location might be null if sub-areas selection is required
                val searchedLocation = if (requestResponse.successBody?.subareas.isNullOrEmpty()) {
                    it
                } else {
                    null
                }
                searchedLocation?.let {
                    restaurantListAddress.mutable().postValue(it)
                    locationText.mutable().postValue(
                        when (location.nominatim) {
                            is PostcodeNominatim -> "${location.formattedAddress} ${it.cityCapitalized}".trim()
                            else -> location.formattedAddress
                        }
                    )
                }
            }

            //Save values related to restaurant list if exists
            response.restaurantsList?.let {
                // A restaurant is marked favorite only when its id is among the country's stored
                // favorite ids.
                allRestaurants.mutable().postValue(
                    it.withCuisines(country.cuisines)
                        .map { it.copy(isFavorite = favoriteIds.contains(it.id)) }
                        .toRestaurantList()
                )

                val nominatimTitle =
                    location.formattedAddress.let {
                        // For postcode lookups without a city, the history title is null rather
                        // than the bare address.
                        if (location.nominatim is PostcodeNominatim) {
                            if (requestResponse.successBody?.searchedLocation?.city != null) {
                                "$it ${requestResponse.successBody?.searchedLocation?.cityCapitalized}"
                            } else null
                        } else {
                            it
                        }
                    }
                val nominatimPostcode =
                    location.postcode?.let { country.matchPostcode(it) }.let { postcode ->
                        if (country.countryInternalCode == "8") {
                            location.polygonPostcode
                        } else {
                            postcode
                        }
                    }

                location.nominatim?.asLocationHistoryNominatim(location, nominatimTitle, nominatimPostcode)
                    ?.let { historyRepository.add(it) }

                updateFilterCounters()
            }

            //Handle delivery banner message
            if (currentDeliveryMessage != response.bannerMessage?.deliveryMessage) {
                // The previous message is passed alongside the new value before the current
                // message is overwritten.
                deliveryBannerValue = response.bannerMessage?.deliveryMessage
                // The banner is posted only for the active order mode, yet the stored message
                // still updates.
                if (orderMode == OrderMode.DELIVERY) postBannerMessage(currentDeliveryMessage, deliveryBannerValue)
                currentDeliveryMessage = response.bannerMessage?.deliveryMessage
            }
            //Handle pickup banner message
            if (currentPickupMessage != response.bannerMessage?.pickupMessage) {
                pickupBannerValue = response.bannerMessage?.pickupMessage
                if (orderMode == OrderMode.PICKUP) postBannerMessage(currentPickupMessage, pickupBannerValue)
                currentPickupMessage = response.bannerMessage?.pickupMessage
            }

            //Handle case when nothing found
            if (response.restaurantsList == null) {
                // When no list is returned, this plain address replaces any location text posted
                // above.
                locationText.mutable().postValue(location.formattedAddress)
                allRestaurants.mutable().postValue(emptyRestaurantList())
            }

            //Handle subareas
            response.subareas?.let { subAreaRequired.mutable().postValue(it) }
        }
        // Errors and emergency messages are posted even when there is no success body.
        requestResponse.requestError?.let { requestError.postValue(it) }

        requestResponse.emergencyMessage?.let { emergencyMessage.postValue(it) }
    }
}
