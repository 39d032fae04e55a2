/*
 * Carries the restaurant id for an impressum request to Fastly.
 */
package com.telvinor.android.repositories.impressum

import com.telvinor.android.repositories.service.FastlyRequestParameters

data class ImpressumRequestParameters(val restaurantId: String) : FastlyRequestParameters()
