/*
 * Sealed base for additives and allergens requests, holding the restaurant id.
 */
package com.telvinor.android.repositories.additivesallergens

import com.telvinor.android.repositories.service.FastlyRequestParameters

sealed class AdditivesAllergensRequestParameters(open val restaurantId: String) : FastlyRequestParameters()
