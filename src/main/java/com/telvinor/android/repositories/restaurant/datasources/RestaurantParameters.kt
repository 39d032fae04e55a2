/*
 * Names the restaurant to fetch and its language; the last-modified date comes from the inherited
 * parameters.
 */
package com.telvinor.android.repositories.restaurant.datasources

import com.telvinor.android.repositories.enums.Language
import com.telvinor.android.repositories.service.FastlyRequestParameters

data class RestaurantParameters (val restaurantId: String, val language: Language) : FastlyRequestParameters()
