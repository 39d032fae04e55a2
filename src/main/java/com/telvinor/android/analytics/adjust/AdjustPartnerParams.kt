/*
 * Holds string key-value pairs for analytics partner parameters through typed setters and getters
 * over fixed map keys; being a HashMap, it can be passed anywhere a map is expected.
 */
package com.telvinor.android.analytics.adjust

class AdjustPartnerParams : HashMap<String, String?>() {

    fun setAppVersion(version: String?) = put(APP_VERSION, version)
    /**
     * Returns "" for an absent key or a stored null, so callers never see null.
     */
    fun getAppVersion() = get(APP_VERSION) ?: ""

    fun setZipcode(zipcode: String?) = put(ZIPCODE, zipcode)
    fun getZipcode() = get(ZIPCODE) ?: ""

    fun setDeviceType(isTablet: Boolean) = put(DEVICE_TYPE, if (isTablet) "tablet" else "phone")
    fun getDeviceType() = get(DEVICE_TYPE) ?: ""

    fun setCity(city: String?) = put(CITY, city)
    fun getCity() = get(CITY) ?: ""

    fun setLatitude(lat: String?) = put(LATITUDE, lat)
    fun getLatitude() = get(LATITUDE) ?: ""

    fun setLongitude(lng: String?) = put(LONGITUDE, lng)
    fun getLongitude() = get(LONGITUDE) ?: ""

    companion object {
        private const val ACTION_VALUE = "actionValue"
        private const val APP_VERSION = "app_version"
        private const val ZIPCODE = "zipcode"
        private const val DEVICE_TYPE = "device_type"
        private const val CITY = "city"
        private const val LATITUDE = "latitude"
        private const val LONGITUDE = "longitude"
    }
}
