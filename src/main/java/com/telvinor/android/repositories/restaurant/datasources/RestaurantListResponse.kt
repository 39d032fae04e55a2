/*
 * Holds the parts of a restaurant list reply: the searched address, its subareas, the restaurant
 * list and an optional banner message.
 */
package com.telvinor.android.repositories.restaurant.datasources

import com.telvinor.android.repositories.deliveryarea.fallback.RestaurantListAddress
import com.telvinor.android.repositories.deliveryarea.fallback.RestaurantListSubArea
import com.telvinor.android.repositories.restaurant.model.RestaurantList
import com.telvinor.android.repositories.restaurant.model.fallback.restaurantlist.RestaurantListBannerMessage

/**
 * Every property is nullable, so callers must check each one before use.
 */
class RestaurantListResponse (val searchedLocation: RestaurantListAddress?, val subareas: List<RestaurantListSubArea>?, val restaurantsList: RestaurantList?, val bannerMessage: RestaurantListBannerMessage?)
