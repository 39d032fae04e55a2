/*
 * Simple XML binding for an address element that maps short tag names onto street, house number,
 * town, city, postcode and coordinates, with strict = false letting unknown tags through.
 */
package com.telvinor.android.repositories.deliveryarea.fallback

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "ad", strict = false)
class LocationInfo {
    @field:Element(name = "st", required = false)
    var street: String? = null

    @field:Element(name = "hn", required = false)
    var houseNumber: String? = null

    @field:Element(name = "tn", required = false)
    var town: String? = null

    @field:Element(name = "ci", required = false)
    var city: String? = null

    @field:Element(name = "pc", required = false)
    var postcode: String? = null

    /**
     * A missing lt or ln tag leaves the coordinate at 0.0 rather than null.
     */
    @field:Element(name = "lt", required = false)
    var latitude: Double = 0.0

    @field:Element(name = "ln", required = false)
    var longitude: Double = 0.0
}
