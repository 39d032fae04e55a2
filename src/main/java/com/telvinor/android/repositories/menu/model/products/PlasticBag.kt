/*
 * Holds a bag item with separate delivery and pickup prices and an order mode that limits where it
 * can be offered.
 */
package com.telvinor.android.repositories.menu.model.products

import com.google.gson.annotations.SerializedName
import com.telvinor.android.repositories.enums.OrderMode
import java.io.Serializable
import java.math.BigDecimal

data class PlasticBag(
    val id: String,
    val name: String,
    val description: String? = null,
    val deliveryPrice: BigDecimal,
    val pickupPrice: BigDecimal,
    @SerializedName("deliveryPickupStatus") val orderMode: OrderMode
) : Serializable {
    /**
     * A bag marked DELIVERY_AND_PICKUP matches any requested mode; otherwise only an exact match
     * counts.
     */
    fun isOrderModeSupported(orderMode: OrderMode): Boolean = this.orderMode == OrderMode.DELIVERY_AND_PICKUP || this.orderMode == orderMode

    /**
     * Support is not checked here; any mode other than DELIVERY or PICKUP, such as
     * DELIVERY_AND_PICKUP, is priced at zero.
     */
    fun getPrice(orderMode: OrderMode): BigDecimal = when (orderMode) {
        OrderMode.DELIVERY -> deliveryPrice
        OrderMode.PICKUP -> pickupPrice
        else -> BigDecimal.ZERO
    }
}
