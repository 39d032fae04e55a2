/*
 * Parcelable holder for every optional address detail. Each property defaults to null, and the
 * country subclasses override only the ones they set.
 */
package com.telvinor.android.repositories.userinfo.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
open class ExtraDeliveryInfo(
    open val entrance: String? = null,
    open val stock: String? = null,
    open val door: String? = null,
    open val flatNumber: String? = null,
    open val accessCode: String? = null,
    open val floor: String? = null,
    open val apartmentName: String? = null,
    open val intercom: String? = null
) : Parcelable
