package com.telvinor.android.repositories.restaurant.model

fun List<RestaurantListItem>.toRestaurantList() = RestaurantList(this)

fun emptyRestaurantList() = RestaurantList()

/**
 * With no arguments this wraps an empty list.
 */
fun restaurantListOf(vararg restaurants: RestaurantListItem) =
    listOf(*restaurants).toRestaurantList()
