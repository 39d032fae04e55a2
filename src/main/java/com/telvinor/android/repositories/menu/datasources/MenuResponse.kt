/*
 * Pairs a converted restaurant with its menu as a serializable RequestResult, the data of
 * successful menu responses.
 */
package com.telvinor.android.repositories.menu.datasources

import com.telvinor.android.repositories.menu.model.Menu
import com.telvinor.android.repositories.restaurant.model.Restaurant
import com.telvinor.android.repositories.shared.request.result.RequestResult

import java.io.Serializable

class MenuResponse(
    val restaurant: Restaurant,
    val menu: Menu
): RequestResult(), Serializable
