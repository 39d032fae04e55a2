package com.telvinor.android.repositories.restaurant.model

import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.enums.SortingValue

/**
 * Orders restaurants by opening status for the order mode, and within the same status by the
 * sorting value, as [RestaurantList.sortedBy] does.
 */
class RestaurantComparator(orderMode: OrderMode, sortingValue: SortingValue) : Comparator<RestaurantListItem> {
    private val statusComparator = OpenClosedStatusComparator(orderMode)

    private val sortComparator = when (sortingValue) {
        SortingValue.DISCOUNTS, SortingValue.POPULARITY, SortingValue.NEWEST, SortingValue.REVIEW ->
            DescendingSortComparator(sortingValue)
        SortingValue.ALPHABETICAL -> AlphabeticalComparator()
        else -> SortMethodComparator(sortingValue)
    }

    override fun compare(first: RestaurantListItem, second: RestaurantListItem): Int =
        statusComparator.compare(first, second).takeIf { it != 0 } ?: sortComparator.compare(first, second)
}
