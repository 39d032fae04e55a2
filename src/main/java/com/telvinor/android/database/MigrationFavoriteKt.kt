@file:JvmName("MigrationFavoriteKt")

package com.telvinor.android.database

import com.telvinor.android.data.Favorite
import com.telvinor.android.repositories.favorite.model.NewFavorite

/**
 * Extension function to convert [Favorite] to [NewFavorite]
 */
internal fun Favorite.toNew() = NewFavorite(
    id = id,
    name = name,
    polygonStatus = polygonStatus.ordinal,
    logoURL = logoURL,
    address = address,
    postcode = postcode,
    currentFormattedAddress = currentFormattedAddress,
    latitude = latitude,
    longitude = longitude,
    deliveryArea = deliveryArea,
    country = country,
    cuisines = "",
    dateAdded = dateAdded
)
