package com.telvinor.android.activity.content.menu

import androidx.recyclerview.widget.DiffUtil
import com.telvinor.android.asCurrencyString
import com.telvinor.android.common.TextProvider
import com.telvinor.android.deprecateddata.MenuViewType
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.enums.Language
import com.telvinor.android.repositories.enums.MeasureUnit
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.extensions.toAccessibilityString
import com.telvinor.android.repositories.menu.model.Category
import com.telvinor.android.repositories.menu.model.products.FoodInformation
import com.telvinor.android.repositories.menu.model.products.ProductGroup
import java.math.BigDecimal

/**
 * Defines a comparison between list items.
 */
val productDiffCallback = object : DiffUtil.ItemCallback<MenuViewType>() {

    // Product groups are matched by the id of their default size, and categories by their id.
    override fun areItemsTheSame(oldItem: MenuViewType, newItem: MenuViewType)
            = (oldItem as? ProductGroup)?.defaultSize?.id == (newItem as? ProductGroup)?.defaultSize?.id ||
            (oldItem as? Category)?.id == (newItem as? Category)?.id

    // Content equality relies on the equals implementation of each MenuViewType.
    override fun areContentsTheSame(oldItem: MenuViewType, newItem: MenuViewType) = oldItem == newItem
}

fun getSidedishChoiceAccessibilityDescription(
    name: String,
    price: BigDecimal,
    infoWarningCD: String,
    excludedFromMinimum: Boolean,
    country: Country,
    language: Language
): String {
    val formattedPrice = price
        .asCurrencyString(country, language)
        .toAccessibilityString()
    val unselectedDescription = TextProvider.get("accessibility", "general", "unselected")
    val includedDescription = TextProvider.get("menu", "menu", "minimum_exclusion")
    // The result has the form "unselected: name, price. warning, " followed by the
    // minimum-exclusion text. The trailing ", " is present even when the item is not excluded from
    // the minimum.
    return StringBuilder()
        .append(unselectedDescription)
        .append(": ")
        .append(name)
        .append(", ")
        .append(formattedPrice)
        .append(". ")
        .append(infoWarningCD)
        .append(", ")
        .append(if (excludedFromMinimum) includedDescription else "")
        .toString()
}

/**
 * Builds the food information line for a product and returns it as a pair: the visible text first
 * and the screen-reader text second. A null additives list counts as empty. The visible text
 * lists, in this order: caffeine, alcohol, deposit, unit amount, delivery price per unit and
 * pickup price per unit. Each entry is left out when its value is null or not above zero.
 */
fun FoodInformation.getFoodWarningInfo(orderMode: OrderMode, country: Country, language: Language, additives: List<String>?): Pair<String, String> {
    val infoWarning = StringBuilder()
    val infoWarningCD = StringBuilder()
    // The longer caffeine text is used only when one of the two additive codes is present. The
    // accessibility text always uses the "aa_caffeine" key.
    val aaCaffeine = if ("new_10_1" in additives.orEmpty() || "new_10_2" in additives.orEmpty()) "aa_caffeine" else "aa_caffeine_basic"

    caffeine?.let { caffeine -> infoWarning.appendFoodWarningInfo(caffeine > 0, TextProvider.get("menu", "info", aaCaffeine).replace("\$Caffeine", "$caffeine")) }
    alcoholPerVolume?.let { alcohol -> infoWarning.appendFoodWarningInfo(alcohol > 0, TextProvider.get("menu", "info", "aa_alcohol").replace("\$Percentage", "$alcohol")) }
    depositAmount?.let { deposit -> infoWarning.appendFoodWarningInfo(deposit > BigDecimal.ZERO, TextProvider.get("menu", "info", "aa_deposit").replace("\$DepositCost", deposit.asCurrencyString(country, language))) }

    if (unit == MeasureUnit.LITER) {
        unitAmount?.let { unitAmount ->
            infoWarning.appendFoodWarningInfo(unitAmount > 0, TextProvider.get("menu", "info", "vol_in_litre").replace("\$Vol", "$unitAmount"))
        }
        // At most one of the delivery and pickup price-per-unit entries is shown, depending on the
        // order mode.
        deliveryPricePerUnit?.let { deliveryPricePerUnit ->
            infoWarning.appendFoodWarningInfo((orderMode == OrderMode.DELIVERY && deliveryPricePerUnit > BigDecimal.ZERO), TextProvider.get("menu", "info", "aa_price_per_litre").replace("\$PricePerLitre", deliveryPricePerUnit.asCurrencyString(country, language)))
        }
        pickupPricePerUnit?.let { pickupPricePerUnit ->
            infoWarning.appendFoodWarningInfo((orderMode == OrderMode.PICKUP && pickupPricePerUnit > BigDecimal.ZERO), TextProvider.get("menu", "info", "aa_price_per_litre_pickup").replace("\$PricePerLitre", pickupPricePerUnit.asCurrencyString(country, language)))
        }
    }

    if (unit == MeasureUnit.KILOGRAM) {
        unitAmount?.let { unitAmount ->
            infoWarning.appendFoodWarningInfo(unitAmount > 0, TextProvider.get("menu", "info", "weight_volume_in_gram").replace("\$Weight", "${unitAmount * 1000}"))
        }
        deliveryPricePerUnit?.let { deliveryPricePerUnit ->
            infoWarning.appendFoodWarningInfo((orderMode == OrderMode.DELIVERY && deliveryPricePerUnit > BigDecimal.ZERO), TextProvider.get("menu", "info", "price_per_kg_delivery").replace("\$PriceDelivery", deliveryPricePerUnit.asCurrencyString(country, language)))
        }
        pickupPricePerUnit?.let { pickupPricePerUnit ->
            infoWarning.appendFoodWarningInfo((orderMode == OrderMode.PICKUP && pickupPricePerUnit > BigDecimal.ZERO), TextProvider.get("menu", "info", "price_per_kg_pickup").replace("\$PickupPrice", pickupPricePerUnit.asCurrencyString(country, language)))
        }
    }

    // Update accessibility text
    caffeine?.let { caffeine -> infoWarningCD.appendFoodWarningInfo(caffeine > 0, TextProvider.get("accessibility", "menu", "aa_caffeine").replace("\$Caffeine", "$caffeine")) }
    alcoholPerVolume?.let { alcohol -> infoWarningCD.appendFoodWarningInfo(alcohol > 0, TextProvider.get("accessibility", "menu", "aa_alcohol").replace("\$Percentage", "$alcohol")) }
    depositAmount?.let { deposit -> infoWarningCD.appendFoodWarningInfo(deposit > BigDecimal.ZERO, TextProvider.get("accessibility", "menu", "aa_deposit").replace("\$DepositCost", deposit.asCurrencyString(country, language))) }
    // Price entries in the screen-reader text go through toAccessibilityString. The visible prices
    // above do not.
    updateInfoWarningCDPerUnit(unit, orderMode, country, language, infoWarningCD)

    return Pair<String, String>(infoWarning.toString(), infoWarningCD.toString())
}

/**
 * Appends the unit amount and the per-unit prices to the screen-reader text, in the same order as
 * the visible text. Nothing is appended when unit is null.
 */
private fun FoodInformation.updateInfoWarningCDPerUnit(
    unit: MeasureUnit?,
    orderMode: OrderMode,
    country: Country,
    language: Language,
    infoWarningCD: StringBuilder
) {
    unitAmount?.let { unitAmount ->
        when (unit) {
            MeasureUnit.KILOGRAM -> infoWarningCD.appendFoodWarningInfo(
                unitAmount > 0,
                TextProvider.get(
                    "accessibility",
                    "menu",
                    "weight_volume_in_gram"
                ).replace("\$Weight", "${1000 * unitAmount}")
            )
            MeasureUnit.LITER -> infoWarningCD.appendFoodWarningInfo(
                unitAmount > 0,
                TextProvider.get(
                    "accessibility",
                    "menu",
                    "vol_in_litre"
                ).replace(
                    "\$Vol",
                    "${unitAmount}"
                )
            )
            // This when is the value of the let, so it must cover every case. The null branch is
            // what makes it exhaustive for a nullable unit.
            null -> null
        }
    }

    deliveryPricePerUnit?.let { price ->
        unit?.let {
            when (unit) {
                MeasureUnit.KILOGRAM ->
                    infoWarningCD.appendFoodWarningInfo(
                        orderMode == OrderMode.DELIVERY && price > BigDecimal.ZERO,
                        TextProvider.get("accessibility", "menu", "price_per_kg_delivery")
                            .replace(
                                "\$PriceDelivery",
                                price.asCurrencyString(
                                    country,
                                    language
                                ).toAccessibilityString()
                            )
                    )
                MeasureUnit.LITER ->
                    infoWarningCD.appendFoodWarningInfo(
                        orderMode == OrderMode.DELIVERY && price > BigDecimal.ZERO,
                        TextProvider.get("accessibility", "menu", "aa_price_per_litre")
                            .replace(
                                "\$PricePerLitre",
                                price.asCurrencyString(
                                    country,
                                    language
                                ).toAccessibilityString()
                            )
                    )
            }
        }
    }
    pickupPricePerUnit?.let { price ->
        unit?.let {
            when (unit) {
                MeasureUnit.KILOGRAM ->
                    infoWarningCD.appendFoodWarningInfo(
                        orderMode == OrderMode.PICKUP && price > BigDecimal.ZERO,
                        TextProvider.get("accessibility", "menu", "price_per_kg_pickup")
                            .replace(
                                "\$PickupPrice",
                                price.asCurrencyString(
                                    country,
                                    language
                                ).toAccessibilityString()
                            )
                    )
                MeasureUnit.LITER ->
                    infoWarningCD.appendFoodWarningInfo(
                        orderMode == OrderMode.PICKUP && price > BigDecimal.ZERO,
                        TextProvider.get("accessibility", "menu", "aa_price_per_litre_pickup")
                            .replace(
                                "\$PricePerLitre",
                                price.asCurrencyString(
                                    country,
                                    language
                                ).toAccessibilityString()
                            )
                    )
            }
        }
    }
}

/**
 * Appends only when the condition holds. " - " is written only between entries, so it never leads
 * or trails. Returns the same builder.
 */
private fun StringBuilder.appendFoodWarningInfo(condition: Boolean, appendage: String) = apply {
    if (condition) {
        if (length > 0) append(" - ")
        append(appendage)
    }
}
