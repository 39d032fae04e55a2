/*
 * Sealed base for location entries: a saved history row, a postcode result or a list decoration.
 * Each subclass supplies the country, address and coordinates. asLocationHistoryNominatim turns an
 * entry into a LocationHistoryNominatim row for the database. The second overload takes the
 * coordinates and delivery area from a RestaurantListLocation.
 */
package com.telvinor.android.repositories.location.model

import java.io.Serializable

sealed class Nominatim : Serializable {
    abstract val countryIso: String
    abstract val formattedAddress: String
    abstract val latitude: Double?
    abstract val longitude: Double?

    open val title: String
        get() = formattedAddress

    open fun asLocationHistoryNominatim(
        lat: Double? = null,
        lon: Double? = null,
        postcode: String? = null,
        formattedAddress: String? = null,
        deliveryAreaId: String?,
        deliveryAreaName: String?
    ): LocationHistoryNominatim? {
        // A non-null argument wins even if it is blank. For example, "" with an own address of
        // "Main St 1" resolves to "", and the call returns null.
        val addressText = if (formattedAddress != null) formattedAddress else this.formattedAddress
        return takeIf { addressText.isNotBlank() }?.let {
            return this@Nominatim.let {
                // Coordinates come from the lat and lon arguments, not from this entry's own
                // latitude and longitude. Only countryIso is taken from this entry.
                LocationHistoryNominatim(
                    addressText,
                    countryIso = countryIso,
                    latitude = lat,
                    longitude = lon
                ).let {
                    // Postcode is set only when it is given, but both delivery-area fields are
                    // always assigned, so null arguments leave them null.
                    if (postcode != null) it.postcode = postcode
                    it.deliveryAreaId = deliveryAreaId
                    it.deliveryAreaName = deliveryAreaName
                    it
                }
            }
        }
    }

    /**
     * Dispatches to the six-argument version on the runtime type. For a LocationHistoryNominatim,
     * that override drops the location's coordinates.
     */
    open fun asLocationHistoryNominatim(location: RestaurantListLocation, formattedAddress: String?, postcode: String?): LocationHistoryNominatim? =
        asLocationHistoryNominatim(
            location.latitude,
            location.longitude,
            postcode,
            formattedAddress,
            location.deliveryAreaId,
            location.deliveryAreaName,
        )
}
