/*
 * Parcelable settings for the map screen that travel in the intent; only origin and destination
 * have no defaults, and origin may be null.
 */
package com.telvinor.android.map

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MapArguments(
    val apiKey: String = "",
    val title: String = "",
    val origin: LatLng?,
    val destination: LatLng,
    val showUpButton: Boolean = true,
    val allGesturesEnabled: Boolean = true,
    var boundsPadding: Int = 0,
    val addressName: String = "",
    val addressStreet: String = "",
    val addressPostcode: String = ""
) : Parcelable
