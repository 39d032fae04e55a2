/*
 * Maps a Country to its pickupEnabled flag, the same value RestaurantListViewModel exposes as
 * pickupSupported.
 */
package com.telvinor.android.core.restaurantlist

import androidx.arch.core.util.Function

import com.telvinor.android.repositories.config.country.Country

internal object PickupSupportedFunction : Function<Country, Boolean> {
    override fun apply(country: Country) = country.pickupEnabled
}
