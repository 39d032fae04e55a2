/*
 * Holds the inputs of a restaurant list request: a location plus an optional country and language.
 */
package com.telvinor.android.repositories.restaurant.datasources

import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.enums.Language
import com.telvinor.android.repositories.location.model.RestaurantListLocation
import com.telvinor.android.repositories.service.IRequestParameters

data class RestaurantListParameters @JvmOverloads constructor(
    val location: RestaurantListLocation,
    val country: Country? = null,
    val language: Language? = null
) : IRequestParameters {
    /**
     * Missing coordinates become 0.0. Address, country and language are not part of the
     * identifier.
     */
    val uniqueIdentifier: String get() = "RestaurantListParameters(${location.latitude ?: 0.0},${location.longitude ?: 0.0})"
}
