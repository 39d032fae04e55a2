/*
 * Immutable value grouping a restaurant's id, name and logo URL.
 */
package com.telvinor.android.orderdetails

data class RestaurantDetails(
    val id: String,
    val name: String,
    val logoUrl: String
)
