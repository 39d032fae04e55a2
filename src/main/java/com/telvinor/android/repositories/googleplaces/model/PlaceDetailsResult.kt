package com.telvinor.android.repositories.googleplaces.model

import com.google.gson.annotations.SerializedName
import com.telvinor.android.repositories.enums.GooglePlaceStatus

/**
 * Place Details response class.
 *
 * @property result [PlaceDetails] detailed information about the place.
 * @property status [GooglePlaceStatus] contains metadata on the request.
 */
class PlaceDetailsResult {
    /**
     * Gson sets this by reflection, so if the response has no status, reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var status: GooglePlaceStatus

    @SerializedName("result")
    var result = PlaceDetails()
}
