/*
 * An immutable, serializable value class holding optional food details for a menu item, such as
 * allergens, additives, caffeine, alcohol, deposit and per-unit prices.
 */
package com.telvinor.android.repositories.menu.model

import com.telvinor.android.repositories.enums.MeasureUnit
import java.io.Serializable
import java.math.BigDecimal

/**
 * Every property defaults to null, so callers pass only the known fields by name.
 */
data class FoodInformation(
    val allergens: List<String>? = null,
    val additives: List<String>? = null,
    val caffeine: Double? = null,
    val alcoholPerVolume: Double? = null,
    val depositAmount: BigDecimal? = null,
    val unit: MeasureUnit? = null,
    val unitAmount: Double? = null,
    val deliveryPricePerUnit: BigDecimal? = null,
    val pickupPricePerUnit: BigDecimal? = null,
    val nutritionFacts: String? = null
) : Serializable
