/*
 * Base menu product model holding identity, name, delivery and pickup prices and optional food
 * details, with getPrice choosing the price for an order mode.
 */
package com.telvinor.android.repositories.menu.model.products

import com.google.gson.annotations.SerializedName
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.menu.model.FoodInformation
import java.io.Serializable
import java.math.BigDecimal

/**
 * Required fields are lateinit, so reading id, name or a price before it is assigned throws
 * UninitializedPropertyAccessException.
 */
abstract class ProductAbstract : Serializable {
    lateinit var id: String
    lateinit var name: String
    lateinit var deliveryPrice: BigDecimal
    lateinit var pickupPrice: BigDecimal
    /**
     * Gson maps this flag to the JSON key excludeFromMinCost rather than the property name.
     */
    @SerializedName("excludeFromMinCost")
    var isExcludedFromMinCost: Boolean = false
    /**
     * @deprecated Use foodInformation instead
     */
    @Deprecated ("use foodInformation")
    lateinit var depositAmount: BigDecimal
    var description: String? = null
    /**
     * @deprecated Use foodInformation instead
     */
    @Deprecated ("use foodInformation")
    var unit: String? = null
    /**
     * @deprecated Use foodInformation instead
     */
    @Deprecated ("use foodInformation")
    var unitAmount: Float = 0f

    /**
     * @deprecated Use foodInformation instead
     */
    @Deprecated ("use foodInformation")
    var deliveryPricePerUnit: BigDecimal = BigDecimal.ZERO

    /**
     * @deprecated Use foodInformation instead
     */
    @Deprecated ("use foodInformation")
    var pickupPricePerUnit: BigDecimal = BigDecimal.ZERO

    var foodInformation: FoodInformation? = null

    /**
     * Delivery and pickup return their own price; any other mode falls to the else branch and
     * prices at zero.
     */
    fun getPrice(orderMode: OrderMode): BigDecimal {
        return when (orderMode) {
            OrderMode.DELIVERY -> deliveryPrice
            OrderMode.PICKUP -> pickupPrice
            else -> BigDecimal.ZERO
        }
    }

    companion object {
        /**
         * Fixed serialization version id; changing it makes previously serialized instances fail
         * to deserialize.
         */
        private const val serialVersionUID = -1L
    }
}
