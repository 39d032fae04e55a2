/*
 * Reads the optional "col" text of an "lgl" element; legalInfo stays null unless it is set.
 */
package com.telvinor.android.repositories.restaurant.model.fallback.restaurantdatacheckout

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "lgl", strict = false)
class LegalInfoLegacy {

    @field:Element(name = "col", required = false)
    var legalInfo: String? = null
}
