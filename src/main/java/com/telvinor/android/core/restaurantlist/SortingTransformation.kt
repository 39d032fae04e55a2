/*
 * Sorts a restaurant list by the chosen sorting value and sets each entry's promoted flag, offered
 * as a spinner with a fixed options list. withValue returns a new instance with the same options
 * instead of changing this one.
 */
package com.telvinor.android.core.restaurantlist

import com.telvinor.android.repositories.enums.SortingValue
import com.telvinor.android.repositories.restaurant.model.RestaurantList
import com.telvinor.android.repositories.restaurant.model.toRestaurantList

class SortingTransformation(
    override val options: List<SortingValue>,
    override var currentValue: SortingValue = options[0]
) : SpinnerTransformation<SortingValue>() {

    override val id: Int = 0

    override val transformation: (RestaurantList, SortingValue) -> RestaurantList = { list, value ->
        list.sortedBy(value)
            .map {
                // Promoted restaurants are only shown when sorting by best match
                val promotionsVisible = value == SortingValue.BEST_MATCH_DELIVERY ||
                        value == SortingValue.BEST_MATCH_PICKUP

                it.copy(isPromotedVisible = promotionsVisible)
            }
            .toRestaurantList()
    }

    override fun withValue(value: SortingValue) = SortingTransformation(options, value)
}
