/*
 * Read-only address fields that a reverse geocoding lookup can supply, each nullable.
 */
package com.telvinor.android.repositories.googleplaces.model

interface ReverseGeocodeResult {
    val postcode: String?
    val city: String?
    val country: String?
    val adminArea1: String?
    val adminArea2: String?
    val street: String?
}
