/*
 * Filters the restaurant list by a delivery cost range chosen from a fixed set of options. The
 * pair (-1, -1) stands for no filtering. withValue returns a new instance with the chosen range
 * and copies the counters over.
 */
package com.telvinor.android.core.restaurantlist

import com.telvinor.android.repositories.restaurant.model.RestaurantList

class DeliveryCostFilterTransformation(
    options: List<Pair<Float, Float>>,
    override var currentValue: Pair<Float, Float> = SHOW_ALL
) : RadioTransformation<Pair<Float, Float>>() {

    companion object {
        // the float values are the range from and to for the delivery cost
        val SHOW_ALL = Pair(-1.0F, -1.0F)
    }

    // SHOW_ALL is always offered as the first option
    override val options: List<Pair<Float, Float>> =
        if (!options.contains(SHOW_ALL)) listOf(SHOW_ALL, *options.toTypedArray()) else options

    override val transformation: (RestaurantList, Pair<Float, Float>) -> RestaurantList = { list, option ->
        val (from, to) = option

        if (from == -1F && to == -1F) {
            // The no-filter case still returns a new list rather than the input list.
            RestaurantList(list)
        } else {
            // Going through toString gives the short decimal form of the float, for example 2.5F
            // becomes 2.5, not the float's exact binary expansion.
            list.filterDeliveryCost(from.toString().toBigDecimal(), to.toString().toBigDecimal())
        }
    }

    override val id: Int = 2

    override fun withValue(value: Pair<Float, Float>): DeliveryCostFilterTransformation {
        // options already includes SHOW_ALL at this point, so the constructor does not add it a
        // second time.
        val result = DeliveryCostFilterTransformation(options, value)
        result.counters.putAll(counters)
        return result
    }
}
