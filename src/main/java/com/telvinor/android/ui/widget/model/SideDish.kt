/*
 * Groups named Choices under a display type and parcels them. The name, the type ordinal and the
 * typed choice list are written in that order. CREATOR reads them back in the same order.
 */
package com.telvinor.android.ui.widget.model

import android.os.Parcel
import android.os.Parcelable

data class SideDish(
        val name: String,
        val type: Type,
        val choices: List<Choice>
) : Parcelable {
    /**
     * Only SPINNER counts as single choice; CHECKBOX and SIZE return false.
     */
    val singleChoice: Boolean get() = type == Type.SPINNER

    enum class Type {
        CHECKBOX,
        SPINNER,
        SIZE,
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // Stored by ordinal, so 1 reads back as SPINNER. Reordering the Type entries changes how
        // parcels map back to types.
        parcel.writeInt(type.ordinal)
        parcel.writeTypedList(choices)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SideDish> {
        override fun createFromParcel(parcel: Parcel): SideDish {
            return SideDish(
                    parcel.readString() ?: throw IllegalStateException("cannot read side dish name from parcel"),
                    Type.values()[parcel.readInt()],
                    mutableListOf<Choice>().apply { parcel.readTypedList(this, Choice.CREATOR) }
            )
        }

        override fun newArray(size: Int): Array<out SideDish?> {
            return arrayOfNulls(size)
        }
    }

}
