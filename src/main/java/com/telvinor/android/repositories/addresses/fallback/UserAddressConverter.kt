/*
 * Converts a legacy user-info result into one UserAddress per address entry, keeping the entries'
 * order; no entries gives an empty list. The user's first and last name are copied onto every
 * entry. Address and extra-info fields are copied field by field.
 */
package com.telvinor.android.repositories.addresses.fallback

import com.telvinor.android.repositories.addresses.model.UserAddress

@Deprecated("Use UserInfo converter")
object UserAddressConverter {
    @JvmStatic
    fun convert(legacy: UserInfoLegacy): List<UserAddress> {
        val list = mutableListOf<UserAddress>()
        for (address in legacy.addresses) {
            val userAddress = UserAddress()
            userAddress.firstName = legacy.firstName
            userAddress.lastName = legacy.lastName
            userAddress.addressId = address.id
            userAddress.postcode = address.postcode
            userAddress.street = address.street
            userAddress.houseNumber = address.houseNumber
            userAddress.city = address.city
            userAddress.phoneNumber = address.phoneNumber
            userAddress.company = address.extraInfo.company
            userAddress.flatNumber = address.extraInfo.flatNumber
            userAddress.accessCode = address.extraInfo.accessCode
            userAddress.entrance = address.extraInfo.entrance
            // A non-empty "floor" value takes precedence over "stock"
            if (address.extraInfo.stock.isNotEmpty()) {
                userAddress.floor = address.extraInfo.stock
            }
            if (address.extraInfo.floor.isNotEmpty()) {
                userAddress.floor = address.extraInfo.floor
            }
            userAddress.door = address.extraInfo.door
            userAddress.apartmentName = address.extraInfo.apartmentName
            list += userAddress
        }
        return list
    }
}
