/*
 * Marks a non-location row in the list, tagged by its DecorationType.
 */
package com.telvinor.android.repositories.location.model

// List decoration entry; it carries no location data.
data class NominatimListDecoration(val type: DecorationType) : Nominatim() {
    /**
     * Every getter throws, so callers must check for this type before reading address or
     * coordinate fields.
     */
    override val countryIso: Nothing
        get() = throw NotImplementedError()
    override val formattedAddress: Nothing
        get() = throw NotImplementedError()
    override val latitude: Nothing
        get() = throw NotImplementedError()
    override val longitude: Nothing
        get() = throw NotImplementedError()
    override val title: Nothing
        get() = throw NotImplementedError()
}
