/*
 * Reads the "fai" food information block referenced by AdditionProductLegacy into allergen and
 * additive id lists, nutrition text and a nested "xtr" block. Missing lists and elements stay
 * null. Missing values inside ExtraInformation stay at 0.0 or BigDecimal.ZERO, so a stored zero
 * cannot be told apart from an absent element.
 */
package com.telvinor.android.repositories.menu.model.fallback

import java.math.BigDecimal
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "fai", strict = false)
class FoodInformationLegacy {

    /**
     * Both lists use the entry name "id" and are told apart only by their "all" and "add"
     * wrappers.
     */
    @field:ElementList(name = "all", entry = "id", required = false)
    var allergens: List<String>? = null

    @field:ElementList(name = "add", entry = "id", required = false)
    var additives: List<String>? = null

    @field:Element(name = "nut", required = false)
    var nutritionFacts: String? = null

    @field:Element(name = "xtr", required = false)
    var extraInformation: ExtraInformation? = null

    @Root(name = "xtr", strict = false)
    class ExtraInformation {

        @field:Element(name = "abv", required = false)
        var alcoholPerVolume: Double = 0.0

        @field:Element(name = "caf", required = false)
        var caffeine: Double = 0.0

        @field:Element(name = "dep", required = false)
        var deposit: BigDecimal = BigDecimal.ZERO

        @field:Element(name = "kgm", required = false)
        var volumePerGram: Double = 0.0

        @field:Element(name = "cgd", required = false)
        var costPerKiloGramDelivery: BigDecimal = BigDecimal.ZERO

        @field:Element(name = "cgp", required = false)
        var costPerKiloGramPickup: BigDecimal = BigDecimal.ZERO

        @field:Element(name = "ltr", required = false)
        var volumePerLiter: Double = 0.0

        @field:Element(name = "cld", required = false)
        var costPerLiterDelivery: BigDecimal = BigDecimal.ZERO

        @field:Element(name = "clp", required = false)
        var costPerLiterPickup: BigDecimal = BigDecimal.ZERO
    }
}
