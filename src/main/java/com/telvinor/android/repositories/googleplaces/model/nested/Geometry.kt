package com.telvinor.android.repositories.googleplaces.model.nested

import com.google.gson.annotations.SerializedName

/**
 * Each field stays null when the response omits its key, so callers must check before use.
 */
class Geometry {
    /**
     * Object containing the geocoded latitude,longitude value.
     * For normal address lookups, this field is typically the most important.
     */
    var location: Location? = null

    /**
     * Stores additional data about the specified location.
     */
    @SerializedName("location_type")
    var locationType: String? = null

    /**
     * The viewport bounding box of the geocoded address. Suitable for displaying on a map.
     */
    var viewport: Viewport? = null
}
