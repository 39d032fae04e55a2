/*
 * Parcelable restaurant list location with non-null coordinates; its raw postcode is the polygon
 * postcode, and it always reports an accurate address.
 */
package com.telvinor.android.repositories.location.model

import kotlinx.android.parcel.Parcelize

@Parcelize
data class LatLonRestaurantListLocation @JvmOverloads constructor(
    override val formattedAddress: String,
    override val latitude: Double,
    override val longitude: Double,
    override val nominatim: Nominatim? = null,
    override val deliveryAreaId: String? = null,
    override val deliveryAreaName: String? = null,
    override val polygonPostcode: String? = null
) : RestaurantListLocation() {
    val extraInfo: String? = null
    override val rawPostcode: String? get() = polygonPostcode
    override fun isAddressAccurate() = true
}
