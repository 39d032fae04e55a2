/*
 * A sub-area chosen by id and name instead of coordinates, so both coordinates are always null and
 * the area name is its address.
 */
package com.telvinor.android.repositories.location.model

class SubAreaNominatim(
    override val countryIso: String,
    val areaId: String,
    val areaName: String
) : Nominatim() {

    override val latitude: Nothing? = null

    override val longitude: Nothing? = null

    override val formattedAddress: String = areaName

    override fun asLocationHistoryNominatim(
        lat: Double?,
        lon: Double?,
        postcode: String?,
        formattedAddress: String?,
        deliveryAreaId: String?,
        deliveryAreaName: String?
    ): LocationHistoryNominatim? = LocationHistoryNominatim(areaName, countryIso, null, null).apply {
        this.postcode = postcode
        this.deliveryAreaId = deliveryAreaId
        // The deliveryAreaName argument is not used here; the stored name is always this
        // sub-area's own name.
        this.deliveryAreaName = this@SubAreaNominatim.areaName
    }
}
