/*
 * Bulgarian delivery details, which pass entrance, floor and apartmentName to the shared base.
 */
package com.telvinor.android.repositories.userinfo.models

data class BulgariaExtraDeliveryInfo (
    override val entrance: String?,
    override val floor: String?,
    override val apartmentName: String?
) : ExtraDeliveryInfo(entrance = entrance, floor = floor, apartmentName = apartmentName)
