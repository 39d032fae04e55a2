/*
 * Holds one selectable option with its price and display flags, and converts it to and from an
 * Android Parcel. writeToParcel and the Parcel constructor must handle the seven fields in the
 * same order. CREATOR is the entry point that Parcelable readers use to rebuild Choice instances,
 * and it delegates to that constructor.
 */
package com.telvinor.android.ui.widget.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class Choice(
        val id: String,
        val name: String,
        val price: BigDecimal,
        val showFoodInfoImage: Boolean,
        val infoWarning: String? = null,
        val excludedFromMinimum: Boolean = false,
        val contentDescription: String? = null
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. A null id or name throws
     * IllegalStateException. The price string is parsed back into a BigDecimal.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: throw IllegalStateException("could not get choice id from parcel"),
            parcel.readString() ?: throw IllegalStateException("could not get choice name from parcel"),
            BigDecimal(parcel.readString()),
            parcel.readByte() != 0.toByte(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // Written as plain digits, so a price of 1E+1 is sent as "10".
        parcel.writeString(price.toPlainString())
        // Booleans travel as one byte each: 1 for true and 0 for false.
        parcel.writeByte(if (showFoodInfoImage) 1 else 0)
        parcel.writeString(infoWarning)
        parcel.writeByte(if (excludedFromMinimum) 1 else 0)
        parcel.writeString(contentDescription)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Choice> {
        override fun createFromParcel(parcel: Parcel): Choice {
            return Choice(parcel)
        }

        override fun newArray(size: Int): Array<out Choice?> {
            return arrayOfNulls(size)
        }
    }

}
