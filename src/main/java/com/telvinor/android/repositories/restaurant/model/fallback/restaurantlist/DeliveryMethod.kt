/*
 * XML model grouping delivery and pickup info under dm, plus the integer read from ah.
 */
package com.telvinor.android.repositories.restaurant.model.fallback.restaurantlist

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "dm", strict = false)
class DeliveryMethod {

    /**
     * Null when dl is missing, so readers must check before use.
     */
    @field:Element(name = "dl", required = false)
    var delivery: DeliveryInfoLegacy? = null

    @field:Element(name = "ah", required = false)
    var orderMethod: Int = 0

    @field:Element(name = "pu", required = false)
    var pickup: DeliveryInfoLegacy? = null
}
