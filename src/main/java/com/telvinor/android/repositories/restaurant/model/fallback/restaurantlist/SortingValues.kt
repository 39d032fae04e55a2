/*
 * Holds ten numeric sort values read from an "sr" element, one for each ordering such as newest or
 * distance. Each element is optional and defaults to 0.0, so a missing value looks the same as a
 * real zero. The last field uses tag s11; no field maps s10, so with strict false an s10 element
 * would be skipped.
 */
package com.telvinor.android.repositories.restaurant.model.fallback.restaurantlist

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "sr", strict = false)
class SortingValues {

    @field:Element(name = "s1", required = false)
    var bestMatch = 0.0

    @field:Element(name = "s2", required = false)
    var newest = 0.0

    @field:Element(name = "s3", required = false)
    var averageRating = 0.0

    @field:Element(name = "s4", required = false)
    var distance = 0.0

    @field:Element(name = "s5", required = false)
    var popularity = 0.0

    @field:Element(name = "s6", required = false)
    var averageProductPrice = 0.0

    @field:Element(name = "s7", required = false)
    var deliveryCosts = 0.0

    @field:Element(name = "s8", required = false)
    var minimalCosts = 0.0

    @field:Element(name = "s9", required = false)
    var averageDeliveryTime = 0.0

    @field:Element(name = "s11", required = false)
    var bestMatchPickup = 0.0

}
