/*
 * Gathers restaurant, location, delivery area and order mode with a product list into one
 * immutable value; its generated equality compares every field, including the list's contents.
 */
package com.telvinor.android.orderdetails

import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.location.model.RestaurantListLocation
import com.telvinor.android.repositories.orderdetails.model.OrderDetailsProduct

data class ReorderData(
    val restaurantId: String,
    val restaurantLocation: RestaurantListLocation,
    val postcode: String,
    val deliveryAreaId: String,
    val deliveryAreaName: String,
    val orderMode: OrderMode,
    val orderProducts: List<OrderDetailsProduct>
)
