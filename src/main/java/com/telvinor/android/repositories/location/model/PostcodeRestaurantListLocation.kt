/*
 * A location entered as a postcode, with optional coordinates and delivery-area details; the
 * postcode also serves as the raw postcode, and accuracy depends only on the coordinates.
 */
package com.telvinor.android.repositories.location.model

import kotlinx.android.parcel.Parcelize

@Parcelize
data class PostcodeRestaurantListLocation @JvmOverloads constructor(
    override val formattedAddress: String,
    val postcode: String,
    override val latitude: Double? = null,
    override val longitude: Double? = null,
    override val nominatim: Nominatim? = null,
    override val deliveryAreaId: String? = null,
    override val deliveryAreaName: String? = null,
    override val polygonPostcode: String? = null
) : RestaurantListLocation() {

    override val rawPostcode: String = postcode

    /**
     * A zero on either axis counts as missing, so (0.0, 4.5) is not accurate.
     */
    override fun isAddressAccurate(): Boolean =
        latitude != null && latitude != 0.0 && longitude != null && longitude != 0.0
}
