package com.telvinor.android.repositories.googleplaces.model

import com.telvinor.android.repositories.service.IRequestParameters

/**
 * Parameters for a geocode request. All three fields are non-null.
 */
data class GeocodeParams(val key: String,
                         val address: String,
                         val languageCode: String) : IRequestParameters
