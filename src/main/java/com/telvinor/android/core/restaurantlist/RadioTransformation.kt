package com.telvinor.android.core.restaurantlist

import com.telvinor.android.repositories.restaurant.model.RestaurantList

/**
 * Filter or sorting implementation which maintains a list of options each being rendered
 * as a separate radio button. Only one button can be considered active at the same time.
 *
 * @param Type type of the option of this filter or sorting
 */
abstract class RadioTransformation<Type> : RestaurantListTransformation<Type>(), WithCounters {

    abstract val options: List<Type>
    /**
     * One entry per distinct option; equal options share a key.
     */
    val counters = mutableMapOf<Type, Int>()
    override fun updateCounters(list: RestaurantList) {
        // Each count applies that option alone to the list, ignoring currentValue.
        options.forEach { counters[it] = transformation(list, it).size }
    }
}
