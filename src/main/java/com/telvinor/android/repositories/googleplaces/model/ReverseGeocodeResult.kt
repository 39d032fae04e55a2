package com.telvinor.android.repositories.googleplaces.model

/**
 * Any getter may return null when the source gives no such value.
 */
interface ReverseGeocodeResult {
    fun getPostcode(): String?
    fun getCity(): String?
    fun getCountry(): String?
    fun getAdminArea1(): String?
    fun getAdminArea2(): String?
    fun getStreet(): String?
}
