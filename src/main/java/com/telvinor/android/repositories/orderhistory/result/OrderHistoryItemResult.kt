/*
 * Describes one "or" element of the order history XML for the Simple XML framework. Each field is
 * filled from the child element of the same name and stays null when that child is missing.
 * Because strict = false, unknown children are skipped. The class holds only raw strings, and
 * OrderHistoryPageResult.resolve does all number and date conversion.
 */
package com.telvinor.android.repositories.orderhistory.result

import org.simpleframework.xml.Element
import org.simpleframework.xml.Path
import org.simpleframework.xml.Root

@Root(name = "or", strict = false)
class OrderHistoryItemResult {

    @field:Element(name = "ot", required = false)
    internal var ot: String? = null

    @field:Element(name = "id", required = false)
    internal var id: String? = null

    @field:Element(name = "ai", required = false)
    internal var ai: String? = null

    @field:Element(name = "ad", required = false)
    internal var ad: String? = null

    @field:Element(name = "hn", required = false)
    internal var hn: String? = null

    @field:Element(name = "da", required = false)
    internal var da: String? = null

    @field:Element(name = "bg", required = false)
    internal var bg: String? = null

    @field:Element(name = "bn", required = false)
    internal var bn: String? = null

    @field:Element(name = "tn", required = false)
    internal var tn: String? = null

    @field:Element(name = "on", required = false)
    internal var on: String? = null

    @field:Element(name = "rd", required = false)
    internal var rd: String? = null

    @field:Element(name = "nm", required = false)
    internal var nm: String? = null

    @field:Element(name = "pc", required = false)
    internal var pc: String? = null

    @field:Element(name = "ftr", required = false)
    internal var ftr: String? = null

    @field:Element(name = "lu", required = false)
    internal var lu: String? = null

    @field:Element(name = "dm", required = false)
    internal var dm: String? = null

    @field:Element(name = "lat", required = false)
    internal var lat: String? = null

    @field:Element(name = "lng", required = false)
    internal var lng: String? = null

    @field:Element(name = "lat", required = false)
    @field:Path("cl")
    internal var clLat: String? = null

    @field:Element(name = "lng", required = false)
    @field:Path("cl")
    internal var clLng: String? = null

    /**
     * Lists every mapped field, nulls included; resolve puts this string into the log message when
     * an item fails to convert.
     */
    override fun toString(): String {
        return "OrderHistoryItemResult(ot=$ot, id=$id, ai=$ai, ad=$ad, hn=$hn, da=$da, bg=$bg, bn=$bn, tn=$tn, on=$on, rd=$rd, nm=$nm, pc=$pc, ftr=$ftr, lu=$lu, dm=$dm, lat=$lat, lng=$lng, clLat=$clLat, clLng=$clLng)"
    }
}
