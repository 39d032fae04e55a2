/*
 * Writes a Size with its side dishes into an Android Parcel and rebuilds it from one;
 * createFromParcel must read the fields in exactly the order writeToParcel writes them.
 */
package com.telvinor.android.ui.widget.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class Size(
    val id: String,
    val name: String,
    val price: BigDecimal,
    val hasFoodInformation: Boolean,
    val isXfm: Boolean,
    val sideDishes: List<SideDish>
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(id)
            writeString(name)
            // The price goes out as a plain decimal string without an exponent, e.g. 1E+1 becomes
            // "10", and createFromParcel parses it back with BigDecimal.
            writeString(price.toPlainString())
            // Each flag takes one byte, 1 or 0; the reader treats any nonzero byte as true.
            writeByte((if (hasFoodInformation) 1 else 0).toByte())
            writeByte((if (isXfm) 1 else 0).toByte())
            writeTypedList(sideDishes)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Size> {
        override fun createFromParcel(parcel: Parcel): Size {
            // A null id or name throws IllegalStateException.
            return Size(
                parcel.readString() ?: throw IllegalStateException("cannot read size id from parcel"),
                parcel.readString() ?: throw IllegalStateException("cannot read size name from parcel"),
                BigDecimal(parcel.readString()),
                parcel.readByte() != 0.toByte(),
                parcel.readByte() != 0.toByte(),
                ArrayList<SideDish>().apply { parcel.readTypedList(this, SideDish.CREATOR) }
            )
        }

        override fun newArray(size: Int): Array<Size?> {
            return arrayOfNulls(size)
        }
    }
}
