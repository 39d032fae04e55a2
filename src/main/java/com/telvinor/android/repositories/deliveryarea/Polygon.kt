/*
 * Wraps a delivery area given as WKT text, together with its cost ranges and minimum order. The
 * text is parsed into a JTS geometry on first use and then cached. contains() goes through
 * getPolygon(), so text that fails to parse is retried and logged again on each call, and every
 * containment check on it returns false.
 */
package com.telvinor.android.repositories.deliveryarea

import com.telvinor.android.common.logs.TakeawayLog
import java.io.Serializable
import java.math.BigDecimal
import kotlin.jvm.Transient
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.geom.Point
import org.locationtech.jts.io.WKTReader

class Polygon(
    private val polygonString: String,
    val ranges: List<DeliveryCostRange>,
    val minimumOrderCost: BigDecimal
) : Serializable {

    /**
     * Excluded from serialization, so a deserialized instance parses polygonString again on its
     * next getPolygon call.
     */
    @Transient
    private var _polygon: Geometry? = null

    fun getPolygon(): Geometry? {
        if (_polygon != null) return _polygon
        return try {
            _polygon = WKTReader().read(polygonString)
            _polygon
        } catch (e: Exception) {
            TakeawayLog.log(Throwable("Invalid polygon area"))
            null
        }
    }

    fun contains(point: Point): Boolean {
        return getPolygon()?.let { polygon ->
            if (polygon.isValid) {
                // A point lying only on the boundary is not within the geometry, so it counts as
                // outside.
                point.within(getPolygon())
            } else false
        } ?: false
    }
}
