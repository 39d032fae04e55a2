/*
 * Holds one mutable latitude and longitude pair that can be serialized.
 */
package com.telvinor.android.deprecateddata

import java.io.Serializable

data class PolygonAreaLatLng(var lat: Double, var lng: Double) : Serializable
