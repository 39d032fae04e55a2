package com.telvinor.android.repositories.googleplaces.model.nested

/**
 * Latitude and longitude values.
 */
class Location {
    /**
     * Either value stays null if the JSON leaves it out.
     */
    var lat: Double? = null

    var lng: Double? = null
}
