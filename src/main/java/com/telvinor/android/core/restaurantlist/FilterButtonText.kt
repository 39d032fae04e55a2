package com.telvinor.android.core.restaurantlist

/**
 * View state containing the restaurant count and the selected cuisine, if any
 */
data class FilterButtonText(
    val resultCount : Int,
    val cuisineName : String?
)
