package com.telvinor.android.repositories.restaurant.model

import com.telvinor.android.repositories.enums.SortingValue

/**
 * Orders restaurants low to high by the given sorting value; distance is taken from the restaurant.
 */
class SortMethodComparator(private val sortingValue: SortingValue) : Comparator<RestaurantListItem> {
    override fun compare(first: RestaurantListItem, second: RestaurantListItem): Int =
        if (sortingValue == SortingValue.DISTANCE) {
            first.distance.compareTo(second.distance)
        } else {
            (first.sortingValues[sortingValue] ?: 0.0).compareTo(second.sortingValues[sortingValue] ?: 0.0)
        }
}
