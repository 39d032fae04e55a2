/*
 * Gson fills this with one place's details. Its getters read postcode, street, house number and
 * city out of the address components by type tag.
 */
package com.telvinor.android.repositories.googleplaces.model

import com.google.gson.annotations.SerializedName
import com.telvinor.android.repositories.googleplaces.model.nested.AddressComponent
import com.telvinor.android.repositories.googleplaces.model.nested.Geometry
import com.telvinor.android.repositories.googleplaces.model.nested.getShortName

class PlaceDetails {

    @SerializedName("address_components")
    var addressComponents: List<AddressComponent>? = null

    @SerializedName("formatted_address")
    var formattedAddress: String? = null

    var geometry: Geometry? = null

    @SerializedName("place_id")
    var placeId: String? = null

    var reference: String? = null

    var types: List<String>? = null

    /**
     * Each getter yields null when addressComponents is null. Otherwise it returns whatever
     * getShortName gives for that tag.
     */
    val postcode
        get() = addressComponents?.getShortName("postal_code")

    val street
        get() = addressComponents?.getShortName("route")

    val houseNumber
        get() = addressComponents?.getShortName("street_number")

    val city
        get() = addressComponents?.getShortName("locality")
}
