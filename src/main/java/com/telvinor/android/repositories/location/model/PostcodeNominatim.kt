package com.telvinor.android.repositories.location.model

import java.util.Locale

/**
 * Title is the raw postcode and coordinates are always null. With an English default locale, " ab1
 * 2cd " becomes "AB1 2CD".
 */
class PostcodeNominatim(override val countryIso: String, val postcode: String, formattedAddress: String? = null) : Nominatim() {
    // Falls back to the trimmed, upper-cased postcode when no address is given.
    override val formattedAddress: String = formattedAddress ?: postcode.trim().uppercase(Locale.getDefault())

    override val latitude: Nothing? = null

    override val longitude: Nothing? = null

    override val title: String
        get() = postcode
}
