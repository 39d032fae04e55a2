package com.telvinor.android.repositories.restaurant.model.fallback.restaurantlist

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Defines available times for delivery / pickup
 */
@Root(name = "dl", strict = false)
class DeliveryInfoLegacy {

    /**
     * Info if the shop is open right now
     */
    @field:Element(name = "op", required = false)
    var openClosed: Int = 0

    /**
     * Info if the shop will opens and when it will open
     */
    @field:Element(name = "oh", required = false)
    var orderAhead: String? = null
}
