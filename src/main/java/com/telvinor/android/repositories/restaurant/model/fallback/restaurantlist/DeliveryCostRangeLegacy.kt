/*
 * XML model for a single range with from and to bounds and the cost that applies to it; every
 * value is zero when its element is absent.
 */
package com.telvinor.android.repositories.restaurant.model.fallback.restaurantlist

import org.simpleframework.xml.Element
import java.math.BigDecimal

/**
 * Defines costs for given price range
 */
class DeliveryCostRangeLegacy {

    @field:Element(name = "fr", required = false)
    var from: BigDecimal = BigDecimal.ZERO

    @field:Element(name = "to", required = false)
    var to: BigDecimal = BigDecimal.ZERO

    @field:Element(name = "ct", required = false)
    var cost: BigDecimal = BigDecimal.ZERO
}
