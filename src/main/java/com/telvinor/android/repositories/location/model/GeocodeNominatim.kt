/*
 * Builds a Nominatim from a Google geocode result, taking coordinates and address parts from the
 * geocode and trimming its formatted address. Missing geometry only leaves latitude and longitude
 * null, but a missing formatted address makes construction throw. The title is the trimmed
 * address. When it becomes a location history entry, the caller's delivery area and this geocode's
 * street, city and house number are added to the superclass result.
 */
package com.telvinor.android.repositories.location.model

import com.telvinor.android.repositories.googleplaces.model.GoogleGeocodeResult

/**
 * Describes a geocoded address
 */
class GeocodeNominatim(countryIso: String, geocode: GoogleGeocodeResult.Geocode) : Nominatim() {

    override val countryIso: String = countryIso

    override val latitude: Double? = geocode.geometry?.location?.lat

    override val longitude: Double? = geocode.geometry?.location?.lng

    /**
     * "Main St 5, Berlin, Germany" becomes "Main St 5, Berlin"; text without a comma stays whole.
     */
    override val formattedAddress: String = geocode.formattedAddress
        ?.substringBeforeLast(",")
        ?: throw IllegalArgumentException("geocode should have formattedAddress")

    override val title: String
        get() = formattedAddress

    val street: String? = geocode.street

    val postcode: String? = geocode.postcode
    val city: String? = geocode.city
    val houseNumber: String? = geocode.houseNumber

    override fun asLocationHistoryNominatim(
        lat: Double?,
        lon: Double?,
        postcode: String?,
        formattedAddress: String?,
        deliveryAreaId: String?,
        deliveryAreaName: String?
    ): LocationHistoryNominatim? {
        return super.asLocationHistoryNominatim(lat, lon, postcode, formattedAddress, deliveryAreaId, deliveryAreaName)
            ?.also { it.deliveryAreaId = deliveryAreaId }
            ?.also { it.deliveryAreaName = deliveryAreaName }
            ?.also { it.street = this.street }
            ?.also { it.city = this.city }
            ?.also { it.houseNumber = this.houseNumber }
    }
}
