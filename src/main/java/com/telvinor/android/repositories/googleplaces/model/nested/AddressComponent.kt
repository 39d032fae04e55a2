/*
 * One JSON address part: its long and short names plus the type tags it matches.
 */
package com.telvinor.android.repositories.googleplaces.model.nested

import com.google.gson.annotations.SerializedName

class AddressComponent {
    @SerializedName("long_name")
    var longName: String? = null

    @SerializedName("short_name")
    var shortName: String? = null

    var types: List<String>? = null
}
