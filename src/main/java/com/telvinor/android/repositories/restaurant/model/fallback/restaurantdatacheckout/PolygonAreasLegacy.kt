/*
 * Maps a "ppg" element to a polygon string and an id, both empty strings unless their child
 * elements set them.
 */
package com.telvinor.android.repositories.restaurant.model.fallback.restaurantdatacheckout

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "ppg", strict = false)
class PolygonAreasLegacy {

    @field:Element(name = "pg", required = false)
    var polygonString: String = ""

    @field:Element(name = "pi", required = false)
    var id: String = ""
}
