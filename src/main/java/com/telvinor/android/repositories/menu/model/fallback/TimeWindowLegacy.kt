/*
 * Parses a "dr" entry, which is an operating date plus its time windows. Each window has a start
 * and an end kept as raw strings, with no parsing or checks here.
 */
package com.telvinor.android.repositories.menu.model.fallback

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "dr", strict = false)
class TimeWindowLegacy {
    @get:Element(name = "od", required = false)
    @set:Element(name = "od", required = false)
    var operatingDate: String? = null

    /**
     * Because the list is inline, the "ru" entries sit straight under "dr" with no wrapper
     * element.
     */
    @get:ElementList(entry = "ru", inline = true, required = false)
    @set:ElementList(entry = "ru", inline = true, required = false)
    var windows: ArrayList<TimeHolder>? = null

    class TimeHolder {
        @get:Element(name = "st", required = false)
        @set:Element(name = "st", required = false)
        var startTime: String? = null

        @get:Element(name = "en", required = false)
        @set:Element(name = "en", required = false)
        var endTime: String? = null
    }
}
