/*
 * German delivery details, holding only floor; the other base fields stay null.
 */
package com.telvinor.android.repositories.userinfo.models

data class GermanyExtraDeliveryInfo (
    override val floor: String?
) : ExtraDeliveryInfo(floor = floor)
