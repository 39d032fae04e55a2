/*
 * Implemented by anything that recomputes its counters from a restaurant list.
 */
package com.telvinor.android.core.restaurantlist

import com.telvinor.android.repositories.restaurant.model.RestaurantList

interface WithCounters {
    fun updateCounters(list: RestaurantList)
}
