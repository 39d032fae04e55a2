/*
 * Maps a legacy user info record into the UserInfo model by copying the names and converting each
 * legacy address into a UserAddress in the same order. The countryCode passed by the caller
 * decides which ExtraDeliveryInfo subclass is built from the address's extraInfo, so only the
 * fields that country's class declares are carried over. The company name is copied into
 * companyName for every address, whatever the country.
 */
package com.telvinor.android.repositories.userinfo.fallback

import com.telvinor.android.repositories.addresses.fallback.UserInfoLegacy
import com.telvinor.android.repositories.userinfo.models.AustriaExtraDeliveryInfo
import com.telvinor.android.repositories.userinfo.models.BulgariaExtraDeliveryInfo
import com.telvinor.android.repositories.userinfo.models.GermanyExtraDeliveryInfo
import com.telvinor.android.repositories.userinfo.models.PolandExtraDeliveryInfo
import com.telvinor.android.repositories.userinfo.models.PortugalExtraDeliveryInfo
import com.telvinor.android.repositories.userinfo.models.RomaniaExtraDeliveryInfo
import com.telvinor.android.repositories.userinfo.models.UserAddress
import com.telvinor.android.repositories.userinfo.models.UserInfo

object UserInfoConverter {

  /**
   * countryCode is matched as an exact string, so an unlisted code, or a differently written one
   * such as "02", leaves extraInfo null on every address while the other fields are still copied.
   */
  fun convert(legacy: UserInfoLegacy, countryCode: String) = UserInfo(
      firstName = legacy.firstName,
      lastName = legacy.lastName,
      addresses = legacy.addresses.map {
        // Legacy extraInfo fields that the chosen class does not take are dropped: with code "2",
        // for example, only floor survives, and stock, door or intercom are lost.
        UserAddress(
            addressId = it.id,
            street = it.street,
            houseNumber = it.houseNumber,
            postcode = it.postcode,
            deliveryAreaId = it.deliveryAreaId,
            deliveryAreaName = it.deliveryAreaName,
            city = it.city,
            phoneNumber = it.phoneNumber,
            companyName = it.extraInfo.company,
            // Country-specific delivery details, keyed by the country code
            extraInfo = when (countryCode) {
              "2" -> GermanyExtraDeliveryInfo(
                  floor = it.extraInfo.floor
              )
              "180" -> PolandExtraDeliveryInfo(
                  flatNumber = it.extraInfo.flatNumber,
                  accessCode = it.extraInfo.accessCode,
                  floor = it.extraInfo.floor
              )
              "184" -> RomaniaExtraDeliveryInfo(
                  entrance = it.extraInfo.entrance,
                  floor = it.extraInfo.floor,
                  apartmentName = it.extraInfo.apartmentName,
                  intercom = it.extraInfo.intercom
              )
              "45" -> BulgariaExtraDeliveryInfo(
                  entrance = it.extraInfo.entrance,
                  floor = it.extraInfo.floor,
                  apartmentName = it.extraInfo.apartmentName
              )
              "181" -> PortugalExtraDeliveryInfo(
                  floor = it.extraInfo.floor
              )
              "5" -> AustriaExtraDeliveryInfo(
                  entrance = it.extraInfo.entrance,
                  stock = it.extraInfo.stock,
                  door = it.extraInfo.door
              )
              else -> null
            }
        )
      }
  )
}
