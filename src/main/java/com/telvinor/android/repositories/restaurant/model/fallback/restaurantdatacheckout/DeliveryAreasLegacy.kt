/*
 * Binds a non-strict "da" XML element into raw delivery-area data through Simple XML field
 * annotations, and turns that data into domain types when it is read. Custom polygons and
 * top-level cost ranges are exposed through getters that call parseDeliveryCost, so each read
 * builds fresh lists instead of returning cached ones. Area types hold postcode and polygon-area
 * entries as nested inline lists.
 */
package com.telvinor.android.repositories.restaurant.model.fallback.restaurantdatacheckout

import com.telvinor.android.repositories.deliveryarea.DeliveryCostRange
import com.telvinor.android.repositories.deliveryarea.Polygon
import com.telvinor.android.repositories.restaurant.model.fallback.restaurantlist.DeliveryCostRangeLegacy
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import java.math.BigDecimal

@Root(name = "da", strict = false)
class DeliveryAreasLegacy {

    /**
     * One inline "pls" entry: a polygon string, its own minimum order amount (zero unless set) and
     * its own delivery cost ranges.
     */
    class PolygonLegacy {

        @field:Element(name = "pl", required = false)
        var polygonString: String? = null

        @field:Element(name = "pma", required = false)
        var minAmount: BigDecimal = BigDecimal.ZERO

        @field:ElementList(entry = "pco", inline = true, required = false)
        var ranges: List<DeliveryCostRangeLegacy>? = null
    }

    @field:Element(name = "pc", required = false)
    var areaTypesLegacy: AreaTypesLegacy? = null

    @field:ElementList(entry = "pls", inline = true, required = false)
    var _customPolygons: List<PolygonLegacy>? = null
    /**
     * Keeps only entries that have both a polygon string and ranges. For example, given two
     * entries where one lacks "pl", a one-element list comes back. When no entry qualifies, the
     * getter returns null rather than an empty list.
     */
    val customPolygons: List<Polygon>?
        get() {
            val polygons = ArrayList<Polygon>()
            val customPolygons = _customPolygons
            if (customPolygons != null) {
                for (polygonLegacy in customPolygons) {
                    val polygonString = polygonLegacy.polygonString
                    val ranges = polygonLegacy.ranges
                    val minAmount = polygonLegacy.minAmount

                    if (polygonString != null && ranges != null && minAmount != null) {
                        val polygon = Polygon(polygonString, parseDeliveryCost(ranges), minAmount)
                        polygons.add(polygon)
                    }
                }
            }
            return if (polygons.isEmpty()) null else polygons
        }

    @field:Element(name = "ma", required = false)
    var minAmount: BigDecimal = BigDecimal.ZERO

    @field:ElementList(entry = "co", inline = true, required = false)
    var _ranges: List<DeliveryCostRangeLegacy> = ArrayList()
    val ranges: List<DeliveryCostRange>
        get() = parseDeliveryCost(_ranges)

    /**
     * Copies each legacy range into a new DeliveryCostRange in input order, mapping to onto till;
     * an empty input gives an empty list.
     */
    private fun parseDeliveryCost(legacy: List<DeliveryCostRangeLegacy>): List<DeliveryCostRange> {
        val ranges = mutableListOf<DeliveryCostRange>()
        for (dcrl in legacy) {
            val dcr = DeliveryCostRange()
            dcr.from = dcrl.from
            dcr.till = dcrl.to
            dcr.cost = dcrl.cost
            ranges.add(dcr)
        }
        return ranges
    }

    class AreaTypesLegacy {
        @field:ElementList(entry = "pp", inline = true, required = false)
        var postcodeAreas: List<String> = ArrayList()

        @field:ElementList(entry = "ppg", inline = true, required = false)
        var polygonAreas: List<PolygonAreasLegacy> = ArrayList()
    }
}
