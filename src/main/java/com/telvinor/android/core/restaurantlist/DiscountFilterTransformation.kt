/*
 * Filters the restaurant list to those with discounts when switched on; withValue returns a new
 * instance with the same counter.
 */
package com.telvinor.android.core.restaurantlist

import com.telvinor.android.repositories.restaurant.model.RestaurantList

class DiscountFilterTransformation(
    override var currentValue: Boolean = false
) : CheckboxTransformation() {

    override val transformation: (RestaurantList, Boolean) -> RestaurantList = { list, value ->
        list.filterDiscounts(value)
    }

    override val id: Int = 4

    override fun withValue(value: Boolean): RestaurantListTransformation<Boolean> {
        val result = DiscountFilterTransformation(value)
        // The counter can be reused because updateCounters always counts with the filter on,
        // whatever currentValue is.
        result.counter = counter
        return result
    }
}
