/*
 * Maps integer sort codes 1 to 12 to Serializable sorting options.
 */
package com.telvinor.android.repositories.enums

import java.io.Serializable

enum class SortingValue constructor(val type: Int) : Serializable {
    BEST_MATCH_DELIVERY(1),
    NEWEST(2),
    REVIEW(3),
    DISTANCE(4),
    POPULARITY(5),
    AVERAGE_PRICE(6),
    DELIVERY_COST(7),
    MINIMAL_ORDER(8),
    ALPHABETICAL(9),
    DISCOUNTS(10),
    ESTIMATED_DELIVERY_TIME(11),
    BEST_MATCH_PICKUP(12);

    private fun compare(id: Int): Boolean {
        return this.type == id
    }

    companion object {
        @JvmStatic
        fun getValue(id: Int): SortingValue {
            // Unlike most sibling enums, this prints no notice; an unknown code such as 0 or 13
            // silently gives BEST_MATCH_DELIVERY.
            return values().find { it.compare(id) } ?: BEST_MATCH_DELIVERY
        }
    }
}
