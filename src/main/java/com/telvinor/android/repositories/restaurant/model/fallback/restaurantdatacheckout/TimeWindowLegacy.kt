/*
 * XML model for one opening window, kept as raw strings; no parsing or validation happens here.
 */
package com.telvinor.android.repositories.restaurant.model.fallback.restaurantdatacheckout

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Time frame in which the restaurant is open
 */
@Root(strict = false)
@Deprecated(message = "Should be replaced with menu.model.fallback.TimeWindowLegacy")
internal class TimeWindowLegacy {

    /**
     * Mapped on both getter and setter so binding goes through the property; a missing element
     * leaves the value null.
     */
    @get:Element(name = "st", required = false)
    @set:Element(name = "st", required = false)
    var startTime: String? = null

    @get:Element(name = "et", required = false)
    @set:Element(name = "et", required = false)
    var endTime: String? = null
}
