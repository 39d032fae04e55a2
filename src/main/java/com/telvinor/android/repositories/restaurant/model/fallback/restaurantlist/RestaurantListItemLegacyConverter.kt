/*
 * Converts parsed legacy restaurant entries into RestaurantListItem objects by reading each
 * entry's computed getters rather than its raw fields. Several of those getters write into their
 * backing fields, so converting an entry also updates its stored sorting map and Address before
 * they are passed on to the new item.
 */
package com.telvinor.android.repositories.restaurant.model.fallback.restaurantlist

import com.telvinor.android.repositories.restaurant.model.RestaurantListItem

/**
 * Holds no state, so one instance can convert any number of lists.
 */
class RestaurantListItemLegacyConverter {

    /**
     * Maps one to one through convertRestaurant, keeping input order. Three legacy items give
     * three items in the same positions, and an empty list gives an empty list.
     */
    fun convertRestaurantList(restaurantsLegacy: List<RestaurantListItemLegacy>): List<RestaurantListItem> = restaurantsLegacy.map { restaurantLegacy ->
        convertRestaurant(restaurantLegacy)
    }

    /**
     * cuisines is filled from subCuisines, so the lateinit cuisines list is never read here and a
     * missing "cs" element cannot throw. The cache key and the promotion visibility get fixed
     * values rather than parsed ones.
     */
    fun convertRestaurant(restaurantLegacy: RestaurantListItemLegacy): RestaurantListItem = RestaurantListItem(
            restaurantLegacy.id,
            restaurantLegacy.name,
            restaurantLegacy.orderMode,
            restaurantLegacy.franchise,
            restaurantLegacy.imageUrl,
            restaurantLegacy.address,
            restaurantLegacy.polygonStatus,
            cuisines = restaurantLegacy.subCuisines,
            hasDiscounts = restaurantLegacy.hasDiscounts,
            hasStampCards = restaurantLegacy.hasStampCards,
            estimatedDeliveryTime = restaurantLegacy.estimatedDeliveryTime,
            rating = restaurantLegacy.rating,
            ratingCount = restaurantLegacy.ratingCount,
            hasFoodTracker = restaurantLegacy.hasFoodTracker,
            distance =  restaurantLegacy.distance,
            isOnline = restaurantLegacy.isOnline(),
            deliveryOpeningStatus = restaurantLegacy.deliveryOpeningStatus,
            pickupOpeningStatus = restaurantLegacy.pickupOpeningStatus,
            cacheKey = null,
            isTip =  restaurantLegacy.isTip,
            isNew =  restaurantLegacy.isNew,
            isPromoted =  restaurantLegacy.isPromoted,
            isPromotedVisible = false,
            paymentMethods =  restaurantLegacy.paymentMethods,
            deliveryOpeningTime = restaurantLegacy.deliveryOpeningTime,
            pickupOpeningTime = restaurantLegacy.pickupOpeningTime,
            sortingValues = restaurantLegacy.sortingValues,
            minimumOrderCosts = restaurantLegacy.minimumOrderCosts,
            minimumDeliveryCosts = restaurantLegacy.minimumDeliveryCosts
    )
}
