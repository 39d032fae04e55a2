/*
 * Plain holder for the delivery and pickup banner texts, either possibly null.
 */
package com.telvinor.android.repositories.restaurant.model.fallback.restaurantlist

data class RestaurantListBannerMessage (
    val deliveryMessage: String?,
    val pickupMessage: String?
)
