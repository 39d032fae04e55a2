/*
 * Parcelable name of a product that is unavailable after switching order mode.
 */
package com.telvinor.android.activity.basket

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ProductAvailabilityChange(val productName: String) : Parcelable
