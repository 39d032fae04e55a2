/*
 * Parses one plastic-bag entry using root name "pr" and the same element names a product uses (id,
 * nm, ds, pc, tc, ah). It keeps separate delivery and pickup prices.
 */
package com.telvinor.android.repositories.menu.model.fallback

import com.telvinor.android.repositories.enums.OrderMode
import java.math.BigDecimal
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "pr", strict = false)
class PlasticBagLegacy {
    @get:Element(name = "id", required = false)
    @set:Element(name = "id", required = false)
    var id: String? = null

    @get:Element(name = "nm", required = false)
    @set:Element(name = "nm", required = false)
    var name: String? = null

    @get:Element(name = "ds", required = false)
    @set:Element(name = "ds", required = false)
    var description: String? = null

    @get:Element(name = "pc", required = false)
    @set:Element(name = "pc", required = false)
    var deliveryPrice: BigDecimal? = null

    @get:Element(name = "tc", required = false)
    @set:Element(name = "tc", required = false)
    var pickupPrice: BigDecimal? = null

    @get:Element(name = "ah", required = false)
    @set:Element(name = "ah", required = false)
    var orderMethod: Int? = null

    /**
     * Maps ah as 1 to DELIVERY, 2 to DELIVERY_AND_PICKUP and 3 to PICKUP. Null or any other number
     * gives null, so callers must handle an unknown mode.
     */
    val orderMode: OrderMode?
        get() {
            return if ((orderMethod != null && orderMethod == 1)) OrderMode.DELIVERY else if ((orderMethod != null && orderMethod == 2)) OrderMode.DELIVERY_AND_PICKUP else if ((orderMethod != null && orderMethod == 3)) OrderMode.PICKUP else null
        }
}
