/*
 * Holds one "ch" addition entry from the menu XML with field-bound, optional elements, so missing
 * ones stay null, or 0 for xfm. Its id feeds AdditionGroupLegacy's ids.
 */
package com.telvinor.android.repositories.menu.model.fallback

import java.math.BigDecimal
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "ch", strict = false)
class AdditionProductLegacy {

    @field:Element(name = "id", required = false)
    var id: String? = null

    @field:Element(name = "nm", required = false)
    var name: String? = null

    /**
     * Delivery and pickup prices are read from separate elements and either can be null on its
     * own.
     */
    @field:Element(name = "pc", required = false)
    var deliveryPrice: BigDecimal? = null

    @field:Element(name = "tc", required = false)
    var pickupPrice: BigDecimal? = null

    @field:Element(name = "xfm", required = false)
    var xfm: Int = 0

    @field:Element(name = "fai", required = false)
    var foodInformation: FoodInformationLegacy? = null
}
