package com.telvinor.android.repositories.orderhistory.model

import com.telvinor.android.repositories.location.model.RestaurantListLocation
import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

/**
 * Base class of an order history item.
 * The more specific implementations are:
 * - HistoryDeliveryOrder - When the order is for delivery.
 */
sealed class HistoryOrder : Serializable {
    /**
     * Serialization covers subclasses: every field's type, including customerLocation's, must be
     * Serializable, or writing an order fails at runtime with NotSerializableException.
     */
    abstract val id: String
    abstract val orderNumber: String
    abstract val date: Date
    abstract val price: BigDecimal
    abstract val foodTrackerUrl: String?
    abstract val addressId: String
    abstract val customerLocation: RestaurantListLocation?
    abstract val deliveryAreaId: String?
    abstract val deliveryAreaName: String?
    abstract val restaurantId: String
    abstract val restaurantName: String
    abstract val restaurantLogo: String
    abstract val restaurantLatitude: Double?
    abstract val restaurantLongitude: Double?
}
