/*
 * Wraps a saved user address as a nominatim without coordinates, reading its postcode and
 * formatted address once at construction; the title is that address.
 */
package com.telvinor.android.repositories.location.model

import com.telvinor.android.repositories.addresses.model.UserAddress

class UserAddressNominatim(
    override val countryIso: String,
    userAddress: UserAddress
) : Nominatim() {

    override val latitude: Double? = null

    override val longitude: Double? = null

    val postcode: String? = userAddress.postcode

    override val formattedAddress: String = userAddress.formattedAddress

    override val title: String
        get() = formattedAddress
}
