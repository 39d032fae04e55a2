/*
 * XML model for one delivery area: a list of cost ranges, a list of string ids and a minimum order
 * amount.
 */
package com.telvinor.android.repositories.restaurant.model.fallback.restaurantlist

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import java.math.BigDecimal

/**
 * Polygon for the restaurants delivery area
 */
@Root(name = "dc", strict = false)
class DeliveryAreaLegacy {

    /**
     * Inline, so co entries sit directly under dc with no wrapping element; stays null when none
     * appear.
     */
    @field:ElementList(entry = "co", inline = true, required = false)
    var ranges: List<DeliveryCostRangeLegacy>? = null

    @field:ElementList(entry = "pc", name = "pp", required = false)
    var ids: List<String> = ArrayList()

    @field:Element(name = "ma", required = false)
    var minAmount: BigDecimal = BigDecimal.ZERO
}
