/*
 * Holds one latitude/longitude pair as a serializable value.
 */
package com.telvinor.android.repositories.deliveryarea

import java.io.Serializable

data class LatLng(val latitude: Double, val longitude: Double) : Serializable
