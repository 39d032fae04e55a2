/*
 * Gson fills this from a geocoding response. Each Geocode entry exposes address parts taken from
 * its address components, so it can be used as a ReverseGeocodeResult.
 */
package com.telvinor.android.repositories.googleplaces.model

import com.google.gson.annotations.SerializedName
import com.telvinor.android.repositories.enums.GooglePlaceStatus
import com.telvinor.android.repositories.googleplaces.model.nested.AddressComponent
import com.telvinor.android.repositories.googleplaces.model.nested.Geometry
import com.telvinor.android.repositories.googleplaces.model.nested.getShortName

class GoogleGeocodeResult {

    var results: List<Geocode>? = null

    /**
     * If the status was never set, reading it throws UninitializedPropertyAccessException.
     */
    lateinit var status: GooglePlaceStatus

    /**
     * Every address getter passes a component type tag to getShortName. Each one yields null
     * without a lookup when addressComponents is null.
     */
    inner class Geocode : ReverseGeocodeResult {

        @SerializedName("address_components")
        var addressComponents: List<AddressComponent>? = null

        @SerializedName("formatted_address")
        var formattedAddress: String? = null

        var geometry: Geometry? = null

        @SerializedName("place_id")
        var placeId: String? = null

        var types: List<String>? = null

        override val street
            get() = addressComponents?.getShortName("route")

        /**
         * houseNumber and adminArea3 to adminArea5 are not overrides, so they are only reachable
         * through the Geocode type and not through ReverseGeocodeResult.
         */
        val houseNumber
            get() = addressComponents?.getShortName("street_number")

        override val postcode
            get() = addressComponents?.getShortName("postal_code")

        override val city
            get() = addressComponents?.getShortName("locality")

        override val country
            get() = addressComponents?.getShortName("country")

        override val adminArea1
            get() = addressComponents?.getShortName("administrative_area_level_1")

        override val adminArea2
            get() = addressComponents?.getShortName("administrative_area_level_2")

        val adminArea3
            get() = addressComponents?.getShortName("administrative_area_level_3")

        val adminArea4
            get() = addressComponents?.getShortName("administrative_area_level_4")

        val adminArea5
            get() = addressComponents?.getShortName("administrative_area_level_5")
    }
}
