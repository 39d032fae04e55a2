/*
 * Models one size of a menu product, with separate delivery and pickup prices and the order mode
 * it is offered in; the JSON field "deliveryPickupStatus" maps onto orderMode. The overrides serve
 * this size to menu views and allergen lookups straight from its own fields, and callers check
 * isOrderModeSupported before asking getPrice.
 */
package com.telvinor.android.repositories.menu.model.products

import com.google.gson.annotations.SerializedName
import com.telvinor.android.deprecateddata.MenuViewType
import com.telvinor.android.deprecateddata.ProductAdditivesAllergensProvider
import com.telvinor.android.repositories.additivesallergens.AdditivesAllergens
import com.telvinor.android.repositories.enums.OrderMode
import java.io.Serializable
import java.math.BigDecimal

data class ProductSize(
    val id: String,
    val name: String,
    val description: String? = null,
    @SerializedName(value = "deliveryPickupStatus")
    val orderMode: OrderMode,
    val deliveryPrice: BigDecimal,
    val pickupPrice: BigDecimal,
    val additionGroupIds: List<String>,
    val additivesAllergens: AdditivesAllergens? = null,
    val foodInformation: FoodInformation? = null,
    val isExcludedFromMinCost: Boolean = false
) : MenuViewType, Serializable, ProductAdditivesAllergensProvider {

    override fun getProductId(): String {
        return id
    }

    override fun getTitle(): String {
        return name
    }

    override fun getNutritionFacts(): String? {
        return foodInformation?.nutritionFacts
    }

    override fun getPrefetchedAdditivesAllergens(): AdditivesAllergens? {
        return additivesAllergens
    }

    /**
     * A size marked DELIVERY_AND_PICKUP accepts any requested mode; otherwise the modes must
     * match, so a PICKUP-only size asked about DELIVERY gives false.
     */
    fun isOrderModeSupported(orderMode: OrderMode): Boolean {
        return this.orderMode == OrderMode.DELIVERY_AND_PICKUP || this.orderMode == orderMode
    }

    /**
     * Only DELIVERY and PICKUP map to a stored price; any other mode, including
     * DELIVERY_AND_PICKUP, yields zero.
     */
    fun getPrice(orderMode: OrderMode): BigDecimal {
        return when {
            orderMode === OrderMode.DELIVERY -> deliveryPrice
            orderMode === OrderMode.PICKUP -> pickupPrice
            else -> BigDecimal.ZERO
        }
    }
}
