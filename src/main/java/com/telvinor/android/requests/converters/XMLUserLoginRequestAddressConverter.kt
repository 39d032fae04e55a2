/*
 * Maps one parsed login address result onto the UserAddress model, copying each value as is with
 * no checks or conversion.
 */
package com.telvinor.android.requests.converters

import com.telvinor.android.repositories.userinfo.models.ExtraDeliveryInfo
import com.telvinor.android.repositories.userinfo.models.UserAddress
import com.telvinor.android.requests.result.XMLUserLoginRequestAddressResult

class XMLUserLoginRequestAddressConverter {
    /**
     * The arguments are positional, so they must follow the parameter order of the UserAddress and
     * ExtraDeliveryInfo constructors. The building-access details go into the nested
     * ExtraDeliveryInfo.
     */
    fun convertToUserAddress(addressResult: XMLUserLoginRequestAddressResult): UserAddress {
        return UserAddress(
            addressResult.addressId,
            addressResult.street,
            addressResult.houseNumber,
            addressResult.postcode,
            addressResult.deliveryAreaId,
            addressResult.deliveryAreaName,
            addressResult.city,
            addressResult.phoneNumber,
            addressResult.companyName,
            ExtraDeliveryInfo(
                addressResult.entrance,
                addressResult.stock,
                addressResult.door,
                addressResult.flatNumber,
                addressResult.accessCode,
                addressResult.floor,
                addressResult.apartmentName,
                addressResult.intercom,
            )
        )
    }
}
