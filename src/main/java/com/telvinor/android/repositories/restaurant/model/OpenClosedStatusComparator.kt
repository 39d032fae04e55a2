/*
 * Gives each opening status a rank for the order mode and compares the ranks. Equal statuses
 * compare as 0, which lets RestaurantComparator fall back to its sorting value.
 */
package com.telvinor.android.repositories.restaurant.model

import com.telvinor.android.repositories.enums.OpeningStatus
import com.telvinor.android.repositories.enums.OrderMode

/**
 * Orders open restaurants first, then those taking preorders, then the closed ones.
 */
class OpenClosedStatusComparator(private val orderMode: OrderMode) : Comparator<RestaurantListItem> {
    override fun compare(first: RestaurantListItem, second: RestaurantListItem): Int =
        rank(first.getOpeningStatus(orderMode)).compareTo(rank(second.getOpeningStatus(orderMode)))

    /**
     * The when has no else branch, so adding an OpeningStatus value stops this compiling until it
     * gets a rank.
     */
    private fun rank(status: OpeningStatus) = when (status) {
        OpeningStatus.OPEN -> 0
        OpeningStatus.PREORDER -> 1
        OpeningStatus.CLOSED -> 2
    }
}
