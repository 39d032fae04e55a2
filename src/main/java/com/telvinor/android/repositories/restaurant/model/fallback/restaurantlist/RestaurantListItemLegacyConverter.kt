package com.telvinor.android.repositories.restaurant.model.fallback.restaurantlist

import com.telvinor.android.repositories.restaurant.model.RestaurantListItem

/**
 * Maps the legacy XML restaurant model onto RestaurantListItem.
 */
class RestaurantListItemLegacyConverter {

    /**
     * Keeps input order and size, one item per legacy entry.
     */
    fun convertRestaurantList(restaurantsLegacy: List<RestaurantListItemLegacy>): List<RestaurantListItem> = restaurantsLegacy.map { restaurantLegacy ->
        convertRestaurant(restaurantLegacy)
    }

    /**
     * cuisines is filled from subCuisines, so the lateinit cuisines list is never read here and a
     * missing "cs" element cannot throw. Sponsorship, tags and the positional arguments get fixed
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
            isSponsored = false,
            cuisines = restaurantLegacy.subCuisines,
            hasDiscounts = restaurantLegacy.hasDiscounts,
            hasStampCards = restaurantLegacy.hasStampCards,
            estimatedDeliveryTimeValue = restaurantLegacy.estimatedDeliveryTime,
            rating = restaurantLegacy.rating,
            ratingCount = restaurantLegacy.ratingCount,
            hasFoodTracker = restaurantLegacy.hasFoodTracker,
            distance =  restaurantLegacy.distance,
            isOnline = restaurantLegacy.isOnline(),
            deliveryOpeningStatus = restaurantLegacy.deliveryOpeningStatus,
            pickupOpeningStatus = restaurantLegacy.pickupOpeningStatus,
            tags = null,
            tagType = null,
            null,
            isTip =  restaurantLegacy.isTip,
            isNew =  restaurantLegacy.isNew,
            isPromoted =  restaurantLegacy.isPromoted,
            false,
            paymentMethodIds =  restaurantLegacy.paymentMethods,
            deliveryOpeningTime = restaurantLegacy.deliveryOpeningTime,
            pickupOpeningTime = restaurantLegacy.pickupOpeningTime,
            estimatedDeliveryTimeCustomDescription = null,
            sortingValues = restaurantLegacy.sortingValues,
            minimumOrderCosts = restaurantLegacy.minimumOrderCosts,
            minimumDeliveryCosts = restaurantLegacy.minimumDeliveryCosts
    )
}
