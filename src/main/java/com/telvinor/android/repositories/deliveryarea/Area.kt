package com.telvinor.android.repositories.deliveryarea

import com.telvinor.android.common.logs.TakeawayLog
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.io.WKTReader
import java.io.Serializable

/**
 * Represents an area in which a restaurant delivers.
 */
open class Area : Serializable {

    var city: String? = null

    @Deprecated("Use postcode and rename postcode to id.")
    var id: String? = null

    var latitude: Double? = null

    var longitude: Double? = null

    /**
     * Reading name before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var name: String

    var street: String? = null

    var houseNumber: String? = null

    var polygonString: String? = null

    var polygons: List<Polygon>? = null

    var hasHouseNumberInFront: Boolean = false

    var postcode: String? = null

    /**
     * Not serialized; after deserialization the geometry is parsed again from polygonString on
     * first access.
     */
    @Transient
    private var _polygon: Geometry? = null

    /**
     * The area geometry parsed lazily from [polygonString], `null` if it is absent or invalid.
     */
    val polygon: Geometry?
        get() {
            // Only a successful parse is cached, so a missing or invalid polygonString is parsed
            // and logged again on every access.
            if (_polygon != null) {
                return _polygon
            }

            polygonString ?: return null

            try {
                _polygon = WKTReader().read(polygonString)
            } catch (e: Exception) {
                TakeawayLog.log(Throwable("$postcode has invalid polygon area"))
                return null
            }

            return _polygon
        }

    /**
     * returns a formatted version of the area address, as [(street houseNumber, city)] or
     * [(houseNumber street, city)] depending on whether houseNumber is in front of /behind the street.
     * A blank houseNumber is left out.
     *
     * If houseNumber is null composes a pair with street and city
     */
    val formattedAddress: String
        get() {
            // A null or blank houseNumber leaves out the number. Example: street "Main", number
            // "5", city "Town" gives "Main 5, Town", or "5 Main, Town" when the number is in
            // front.
            houseNumber?.let { number ->
                val hasNumber = number.isNotBlank()

                return if (hasHouseNumberInFront) {
                    "${if (hasNumber) "$number " else ""}$street, $city"
                } else {
                    "$street${if (hasNumber) " $number" else ""}, $city"
                }
            }

            return "$street, $city"
        }

    /**
     * [(street houseNumber)] or, when houseNumber is in front of the street, [(houseNumber street, city)].
     * A blank houseNumber is left out.
     *
     * If houseNumber is null returns the street only
     */
    val formattedStreetHouseNumber: String
        get() {
            houseNumber?.let { number ->
                val hasNumber = number.isNotBlank()

                return if (hasHouseNumberInFront) {
                    "${if (hasNumber) "$number " else ""}$street, $city"
                } else {
                    "$street${if (hasNumber) " $number" else ""}"
                }
            }

            // A null street yields the text "null".
            return street.toString()
        }

    /**
     * [(postcode, city)]
     */
    val formattedPostcodeCity: String
        get() {
            // A null postcode gives the city alone. Example: postcode "1011", city "Town" gives
            // "1011 Town".
            return postcode?.let { postcode ->
                "$postcode $city"
            } ?: city.toString()
        }
}
