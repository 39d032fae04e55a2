/*
 * Holds the inputs for one place autocomplete request as an immutable value that can be passed
 * anywhere IRequestParameters is expected.
 */
package com.telvinor.android.repositories.googleplaces.model

import com.telvinor.android.repositories.service.IRequestParameters

/**
 * radius defaults to 10 * 1000 = 10000. lat and lon are nullable, so a request can be built
 * without a location.
 */
data class AutocompleteParams(val key: String,
                              val query: String,
                              val radius: Int = 10 * 1000,
                              val lat: Double?,
                              val lon: Double?,
                              val languageCode: String,
                              val countryIso: List<String>,
                              val sessionToken: String) : IRequestParameters
