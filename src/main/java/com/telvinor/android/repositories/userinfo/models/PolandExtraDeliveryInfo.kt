/*
 * Polish delivery details: flatNumber, accessCode and floor, forwarded to the base constructor.
 */
package com.telvinor.android.repositories.userinfo.models

data class PolandExtraDeliveryInfo (
    override val flatNumber: String?,
    override val accessCode: String?,
    override val floor: String?
) : ExtraDeliveryInfo(flatNumber = flatNumber, accessCode = accessCode, floor = floor)
