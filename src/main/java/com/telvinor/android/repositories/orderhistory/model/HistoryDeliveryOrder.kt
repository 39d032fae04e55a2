package com.telvinor.android.repositories.orderhistory.model

import com.telvinor.android.repositories.location.model.RestaurantListLocation
import java.math.BigDecimal
import java.util.Date

/**
 * Holds the essential details for an order which was marked for delivery.
 */
data class HistoryDeliveryOrder(
    override val id: String,
    override val orderNumber: String,
    override val date: Date,
    override val price: BigDecimal,
    override val foodTrackerUrl: String?,
    override val addressId: String,
    override val customerLocation: RestaurantListLocation?,
    override val deliveryAreaId: String?,
    override val deliveryAreaName: String?,
    override val restaurantId: String,
    override val restaurantName: String,
    override val restaurantLogo: String,
    override val restaurantLatitude: Double?,
    override val restaurantLongitude: Double?,
    val customerAddress: String,
    val customerCity: String
) : HistoryOrder()
