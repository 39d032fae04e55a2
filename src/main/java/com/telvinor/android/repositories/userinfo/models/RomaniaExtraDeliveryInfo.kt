/*
 * Carries four nullable delivery details and passes each one unchanged to the ExtraDeliveryInfo
 * base constructor, overriding its same-named properties.
 */
package com.telvinor.android.repositories.userinfo.models

data class RomaniaExtraDeliveryInfo(
    override val entrance: String?,
    override val floor: String?,
    override val apartmentName: String?,
    override val intercom: String?
) : ExtraDeliveryInfo(
    entrance = entrance,
    floor = floor,
    apartmentName = apartmentName,
    intercom = intercom
)
