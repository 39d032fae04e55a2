/*
 * A nominatim built from a device location result and an optional reverse-geocode address.
 * Coordinates come only from a successful result, while street, postcode and city are joined into
 * the display text. The history conversion adds delivery area, street and city to the base result.
 */
package com.telvinor.android.repositories.location.model

import com.telvinor.android.repositories.googleplaces.model.ReverseGeocodeResult
import com.telvinor.android.repositories.userlocation.UserLocationResult
import com.telvinor.android.repositories.userlocation.UserLocationSuccess

class UserLocationNominatim(
    override val countryIso: String,
    val locationResult: UserLocationResult?,
    val address: ReverseGeocodeResult?
) : Nominatim() {

    val street: String? = address?.street
    val postcode: String? = address?.postcode
    val city: String? = address?.city

    /**
     * A null result or any result other than UserLocationSuccess leaves both coordinates null.
     */
    override val latitude: Double? = (locationResult as? UserLocationSuccess)?.location?.latitude
    override val longitude: Double? = (locationResult as? UserLocationSuccess)?.location?.longitude
    /**
     * Separators go only between present parts: street "Main St", postcode "12345" and no city
     * give "Main St, 12345"; all three null give an empty string.
     */
    override val formattedAddress: String = buildString {
        street?.let(::append)
        if (street != null && (postcode != null || city != null)) {
            append(", ")
        }
        postcode?.let(::append)
        if (postcode != null && city != null) {
            append(" ")
        }
        city?.let(::append)
    }
    override val title: String
        get() = formattedAddress

    override fun asLocationHistoryNominatim(
        lat: Double?,
        lon: Double?,
        postcode: String?,
        formattedAddress: String?,
        deliveryAreaId: String?,
        deliveryAreaName: String?
    ) = super.asLocationHistoryNominatim(lat, lon, postcode, formattedAddress, deliveryAreaId, deliveryAreaName)?.apply {
        // Runs only when the base conversion returns non-null, and replaces whatever it set for
        // these fields.
        this.deliveryAreaId = deliveryAreaId
        this.deliveryAreaName = deliveryAreaName
        this.street = this@UserLocationNominatim.street
        this.city = this@UserLocationNominatim.city
    }
}
