/*
 * Route endpoints, with the origin optional, plus distance text and path points once computed.
 */
package com.telvinor.android.map

import com.google.android.gms.maps.model.LatLng

data class Route(
    val origin: LatLng?,
    val destination: LatLng,
    val distance: String? = null,
    val points: List<LatLng>? = null
)
