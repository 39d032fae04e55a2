package com.telvinor.android.repositories.restaurant.model

import com.telvinor.android.repositories.enums.SortingValue

/**
 * Orders restaurants high to low by the given sorting value.
 */
class DescendingSortComparator(private val sortingValue: SortingValue) : Comparator<RestaurantListItem> {
    override fun compare(first: RestaurantListItem, second: RestaurantListItem): Int =
        (second.sortingValues[sortingValue] ?: 0.0).compareTo(first.sortingValues[sortingValue] ?: 0.0)
}
