/*
 * Represents how an order is fulfilled. It is decoded from integer codes or, through Gson, from
 * the strings "1" to "3", and it is parcelable so it can be passed between Android components.
 */
package com.telvinor.android.repositories.enums

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
enum class OrderMode constructor( val type: Int) : Parcelable {
    @SerializedName("1")
    DELIVERY(1),
    @SerializedName("2")
    DELIVERY_AND_PICKUP(2),
    @SerializedName("3")
    PICKUP(3);

    private fun compare(id: Int): Boolean {
        return this.type == id
    }

    // DELIVERY_AND_PICKUP on either side supports every mode
    fun supports(orderMode: OrderMode) =
        this == orderMode || this == DELIVERY_AND_PICKUP || orderMode == DELIVERY_AND_PICKUP

    fun doesntSupport(orderMode: OrderMode) = !supports(orderMode)

    /**
     * Unlike supports, only a DELIVERY_AND_PICKUP receiver widens the match:
     * PICKUP.isActiveOrderMode(DELIVERY_AND_PICKUP) is false.
     */
    fun isActiveOrderMode(currentOrderMode: OrderMode) = this == DELIVERY_AND_PICKUP || this == currentOrderMode

    companion object {
        @JvmStatic
        fun getValue(id: Int): OrderMode {
            // An unknown code such as 0 prints a notice and yields DELIVERY_AND_PICKUP.
            return values().find { it.compare(id) } ?: run {
                println("Value not found, use default")
                DELIVERY_AND_PICKUP
            }
        }
    }
}
