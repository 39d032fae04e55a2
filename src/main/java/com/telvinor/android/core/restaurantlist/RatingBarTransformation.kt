package com.telvinor.android.core.restaurantlist

import com.telvinor.android.repositories.restaurant.model.RestaurantList

/**
 * Filter transformation rendered as a rating bar, counting the restaurants for each rating from 1 to 5
 */
sealed class RatingBarTransformation : RestaurantListTransformation<Int>(), WithCounters {
    val counters = mutableListOf<Int>()
    override fun updateCounters(list: RestaurantList) {
        // Clearing keeps exactly five entries, with index 0 holding the count for rating 1.
        counters.clear()
        (1..5).forEach {

            counters.add(transformation(list, it).size)
        }

    }

}
