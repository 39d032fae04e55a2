/*
 * Sealed base for restaurant-list locations, so every subtype lives in this package and must
 * provide its address, coordinates, delivery area and accuracy check.
 */
package com.telvinor.android.repositories.location.model

import android.os.Parcelable

sealed class RestaurantListLocation : Parcelable {
    abstract val formattedAddress: String
    /**
     * Nullable so a subtype may lack a postcode.
     */
    abstract val rawPostcode: String?
    abstract val latitude: Double?
    abstract val longitude: Double?
    abstract val nominatim: Nominatim?
    abstract val deliveryAreaId: String?
    abstract val deliveryAreaName: String?
    abstract val polygonPostcode: String?
    abstract fun isAddressAccurate(): Boolean
}
