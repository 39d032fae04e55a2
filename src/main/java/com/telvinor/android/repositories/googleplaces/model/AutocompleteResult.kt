/*
 * Gson fills this from an autocomplete response: an optional prediction list plus a status.
 */
package com.telvinor.android.repositories.googleplaces.model

import com.google.gson.annotations.SerializedName
import com.telvinor.android.repositories.enums.GooglePlaceStatus

class AutocompleteResult {

    @SerializedName("predictions")
    var predictions: List<AutocompleteSuggestion>? = null

    /**
     * If the status was never set, reading it throws UninitializedPropertyAccessException.
     */
    lateinit var status: GooglePlaceStatus
}
