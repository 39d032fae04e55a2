/*
 * Bundles a shareable URL with restaurant and brand names as one immutable value.
 */
package com.telvinor.android.orderdetails

data class FoodTrackerSharableData(
    val sharableUrl: String,
    val restaurantName: String,
    val brandName: String
)
