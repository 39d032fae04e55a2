/*
 * Decides whether a restaurant delivers to a location and which cost ranges and minimum order
 * apply there. The public isInArea picks a private overload by location type. Coordinate locations
 * are tested as a JTS point, first against customPolygons and then against each Area's parsed
 * polygon. Postcode locations match by postcode text, and customPolygons may then replace the
 * default costs. Each hit in a custom polygon reports the first area's postcode as its id.
 */
package com.telvinor.android.repositories.deliveryarea

import com.telvinor.android.repositories.location.model.LatLonRestaurantListLocation
import com.telvinor.android.repositories.location.model.PostcodeRestaurantListLocation
import com.telvinor.android.repositories.location.model.RestaurantListLocation
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.GeometryFactory
import java.io.Serializable
import java.math.BigDecimal

/**
 * Represents the list of areas in which a restaurant delivers it's food.
 * Also, it is possible that an area has it's own custom polygons/delivery costs
 * provided by customPolygons.
 */
data class DeliveryArea(
    val areas: List<Area>,
    val ranges: List<DeliveryCostRange>,
    val minimumOrderCost: BigDecimal,
    val customPolygons: List<Polygon>? = null

) : Serializable {
    /**
     * Check whether the restaurant delivers to [location].
     *
     * @return The [DeliveryAreaResult] for this [Area] that contains the [location], `null` if the specified
     * location is not found within this [DeliveryArea].
     */
    fun isInArea(
        location: RestaurantListLocation
    ): DeliveryAreaResult? {
        // The when has no else branch, so these two subtypes must cover every
        // RestaurantListLocation for it to compile.
        return when (location) {
            is PostcodeRestaurantListLocation -> isInArea(location)
            is LatLonRestaurantListLocation -> isInArea(location)
        }
    }

    private fun isInArea(location: LatLonRestaurantListLocation): DeliveryAreaResult? {
        val point = if (location.latitude != null && location.longitude != null) {
            // JTS coordinates take x then y, so longitude goes first; if either value is null the
            // point stays null and no polygon can match.
            GeometryFactory().createPoint(
                Coordinate(location.longitude.toDouble(), location.latitude.toDouble())
            )
        } else {
            null
        }

        // Custom polygons are checked before the areas, so their ranges and minimum order win;
        // first() throws on an empty areas list.
        if (customPolygons != null && point != null) {
            for (polygon in customPolygons) {
                if (polygon.contains(point)) {
                    return DeliveryAreaResult(
                        areas.first().postcode!!,
                        polygon.ranges,
                        polygon.minimumOrderCost
                    )
                }
            }
        }

        for (area in areas) {
            // Area.polygon parses the WKT lazily and yields null for absent or unparsable text, so
            // those areas are skipped; the first containing area wins.
            val polygon = area.polygon ?: continue

            // Geometries that JTS reports as invalid, such as self-intersecting ones, never match.
            if (point != null && polygon.isValid && polygon.contains(point)) {
                return DeliveryAreaResult(
                    area.postcode!!,
                    ranges,
                    minimumOrderCost
                )
            }
        }

        return null
    }

    private fun isInArea(location: PostcodeRestaurantListLocation): DeliveryAreaResult? {
        val point = if (location.latitude != null && location.longitude != null) {
            GeometryFactory().createPoint(
                    Coordinate(location.longitude.toDouble(), location.latitude.toDouble())
            )
        } else {
            null
        }

        // Matching is by substring: an area postcode "1234AB" matches deliveryAreaId "1234". A
        // null deliveryAreaId matches nothing.
        areas.forEach { area ->
            location.deliveryAreaId?.let { postcode ->
                if (area.postcode!!.contains(postcode)) {
                    // Check whether the location is within the defined customPolygons.
                    if (customPolygons != null && point != null) {
                        for (polygon in customPolygons) {
                            if (polygon.contains(point)) {
                                return DeliveryAreaResult(
                                    areas.first().postcode!!,
                                    polygon.ranges,
                                    polygon.minimumOrderCost
                                )
                            }
                        }
                    }
                    // A postcode match alone is enough here; the point is never tested against the
                    // area's own polygon.
                    return DeliveryAreaResult(
                        area.postcode!!,
                        ranges,
                        minimumOrderCost
                    )
                }
            }
        }

        return null
    }

    /**
     * Uses exact equality, unlike the substring match above, and ignores all polygons.
     */
    fun isInArea(deliveryAreaId: String): Boolean? {
        val foundAreas = areas.find { it.postcode == deliveryAreaId }
        return foundAreas != null
    }
}
