/*
 * Rows of a cuisine picker: a select-all row, one row per cuisine with its id and name, and a
 * show-more button that is never selected.
 */
package com.telvinor.android.core.restaurantlist

interface CuisineListItem {

    val selected: Boolean

    data class SelectAll(override val selected: Boolean): CuisineListItem

    data class Cuisine(
        val id: Int,
        val name: String,
        override val selected: Boolean
    ): CuisineListItem

    enum class Button : CuisineListItem {
        SHOW_MORE {
            override val selected: Boolean = false
        }
    }
}
