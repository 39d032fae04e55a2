/*
 * Parcelable value type for a cuisine. writeToParcel and the Parcel constructor must keep the same
 * field order (id, name, imageUrl), or reading will misalign the fields.
 */
package com.telvinor.android.repositories.config.country

import android.os.Parcel
import android.os.Parcelable

data class Cuisine @JvmOverloads constructor(
    val id: Int,
    val name: LocalizedTranslations,
    val imageUrl: String? = null
) : Parcelable {

        /**
         * The !! throws if the parcel holds a null name. imageUrl may come back null.
         */
        constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(LocalizedTranslations::class.java.classLoader)!!
        , parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeParcelable(name, flags)
        parcel.writeString(imageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android finds the static creator field when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<Cuisine> {
        override fun createFromParcel(parcel: Parcel): Cuisine {
            return Cuisine(parcel)
        }

        override fun newArray(size: Int): Array<Cuisine?> {
            return arrayOfNulls(size)
        }
    }
}
