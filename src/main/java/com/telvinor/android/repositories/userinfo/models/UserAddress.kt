/*
 * Describes one delivery address, where only addressId, street and city are required and every
 * other field may be null.
 */
package com.telvinor.android.repositories.userinfo.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UserAddress(
    val addressId: String,
    val street: String,
    val houseNumber: String?,
    val postcode: String?,
    val deliveryAreaId: String?,
    val deliveryAreaName: String?,
    val city: String,
    val phoneNumber: String?,
    val companyName: String?,
    val extraInfo: ExtraDeliveryInfo?
) : Parcelable
