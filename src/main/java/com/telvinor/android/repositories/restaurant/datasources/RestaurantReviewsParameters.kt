/*
 * Names the restaurant and the reviews page to fetch, together with the inherited request
 * parameters.
 */
package com.telvinor.android.repositories.restaurant.datasources

import com.telvinor.android.repositories.service.FastlyRequestParameters

data class RestaurantReviewsParameters (val restaurantId: String, val pageNr: String) : FastlyRequestParameters()
