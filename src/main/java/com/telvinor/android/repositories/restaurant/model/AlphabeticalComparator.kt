package com.telvinor.android.repositories.restaurant.model

/**
 * Orders restaurants by name, ignoring case.
 */
class AlphabeticalComparator : Comparator<RestaurantListItem> {
    override fun compare(first: RestaurantListItem, second: RestaurantListItem): Int =
        first.name.compareTo(second.name, ignoreCase = true)
}
