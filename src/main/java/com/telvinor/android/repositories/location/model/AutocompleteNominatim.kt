/*
 * Builds a Nominatim without coordinates from an autocomplete suggestion by splitting the
 * suggestion's description into a street and a formatted address. Construction throws when the
 * suggestion lacks a reference or a description. Postcode, city and house number start as null and
 * are set only from outside. When it becomes a location history entry, the caller's delivery area
 * and this object's street, city and house number are copied onto the superclass result.
 */
package com.telvinor.android.repositories.location.model

import com.telvinor.android.repositories.googleplaces.model.AutocompleteSuggestion

/**
 * Describes an autocompleted address
 */
class AutocompleteNominatim(countryIso: String, suggestion: AutocompleteSuggestion) : Nominatim() {

    override val countryIso: String = countryIso

    override val latitude: Double? = null

    override val longitude: Double? = null

    var postcode: String? = null
    var city: String? = null
    var street: String? = suggestion.description?.substringBefore(",")
    var houseNumber: String? = null

    val reference: String

    init {
        reference = suggestion.reference ?: throw IllegalArgumentException("suggestion should have a place reference")
    }

    /**
     * Drops the text after the last comma, so "Main St 5, Berlin, Germany" gives "Main St 5,
     * Berlin".
     */
    override val formattedAddress: String = suggestion.description?.substringBeforeLast(",")
        ?: throw IllegalArgumentException("geocode should have formattedAddress")

    override fun asLocationHistoryNominatim(
        lat: Double?,
        lon: Double?,
        postcode: String?,
        formattedAddress: String?,
        deliveryAreaId: String?,
        deliveryAreaName: String?
    ): LocationHistoryNominatim? {
        // A null superclass result stays null, and postcode is not copied here.
        return super.asLocationHistoryNominatim(lat, lon, postcode, formattedAddress, deliveryAreaId, deliveryAreaName)
                ?.also { it.deliveryAreaId = deliveryAreaId }
                ?.also { it.deliveryAreaName = deliveryAreaName }
                ?.also { it.street = this.street }
                ?.also { it.city = this.city }
                ?.also { it.houseNumber = this.houseNumber }
    }
}
