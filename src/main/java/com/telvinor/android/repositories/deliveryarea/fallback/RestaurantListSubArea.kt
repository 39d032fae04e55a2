/*
 * Resolved sub-area holding a non-null id and display name.
 */
package com.telvinor.android.repositories.deliveryarea.fallback

data class RestaurantListSubArea(
    val id: String,
    val name: String,
)
