/*
 * Holds one menu addition with separate delivery and pickup prices and answers the provider
 * interface from its own fields: title from name, id, prefetched additives and allergens, and
 * nutrition facts. getPrice selects the price for a given order mode.
 */
package com.telvinor.android.repositories.menu.model.products

import com.telvinor.android.deprecateddata.AdditionAdditivesAllergensProvider
import com.telvinor.android.repositories.additivesallergens.AdditivesAllergens
import com.telvinor.android.repositories.enums.OrderMode
import java.io.Serializable
import java.math.BigDecimal

/**
 * Model class for an Addition
 */
data class Addition (
    val id: String,
    val name : String,
    val deliveryPrice : BigDecimal,
    val pickupPrice: BigDecimal,
    val isExcludedFromMinCost: Boolean = false,
    val additivesAllergens: AdditivesAllergens? = null,
    val foodInformation: FoodInformation?): Serializable, AdditionAdditivesAllergensProvider {

    // AdditionAdditivesAllergensProvider implementation
    override fun getTitle() : String
        = name

    override fun getPrefetchedAdditivesAllergens(): AdditivesAllergens? = additivesAllergens

    override fun getAdditionId(): String = id

    override fun getNutritionFacts(): String? {
        // Returns null both when there is no food information and when it carries no nutrition
        // facts.
        return foodInformation?.nutritionFacts
    }

    fun getPrice(orderMode: OrderMode): BigDecimal {
        // Any mode other than DELIVERY or PICKUP prices the addition at BigDecimal.ZERO rather
        // than failing.
        return when (orderMode) {
            OrderMode.DELIVERY -> deliveryPrice
            OrderMode.PICKUP -> pickupPrice
            else -> BigDecimal.ZERO
        }
    }
}
