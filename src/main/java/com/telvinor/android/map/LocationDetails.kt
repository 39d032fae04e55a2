/*
 * Plain value holder for a place's name, street line and postcode text.
 */
package com.telvinor.android.map

data class LocationDetails(
    val name: String,
    val street: String,
    val postcode: String
)
