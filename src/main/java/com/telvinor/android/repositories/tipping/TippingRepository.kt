/*
 * Supplies fixed tip percentage choices of 5, 10 and 15, with index 1 making 10 the preselected
 * default.
 */
package com.telvinor.android.repositories.tipping

import javax.inject.Inject

class TippingRepository
@Inject
constructor() {

    val items: TipPercentages

    init {
        items = TipPercentages(listOf(5, 10, 15), 1)
    }

    data class TipPercentages(val percentages: List<Int>, val defaultIndex: Int) {

        val defaultValue: Int
            get() = percentages[defaultIndex]

        init {
            // Checked at construction, so an index that is too large fails at once rather than on
            // the first defaultValue read.
            if (defaultIndex >= percentages.size) {
                throw IndexOutOfBoundsException("defaultIndex $defaultIndex is not less than ${percentages.size}")
            }
        }

        // Allows destructuring the default value alongside the constructor properties
        operator fun component3(): Int = defaultValue
    }
}
