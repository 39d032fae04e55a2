/*
 * Carries a location with an optional city and postcode, and lets Android pass it through a
 * Parcel.
 */
package com.telvinor.android.analytics

import android.os.Parcel
import android.os.Parcelable

data class CurrentAddress(val latitude: Double, val longitude: Double, val city: String?, val postcode: String?) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, doubles first; changing either
     * order alone would corrupt every field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        // A null city or postcode is written as a null string and read back as null.
        dest.writeString(city)
        dest.writeString(postcode)
    }

    /**
     * Zero says the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object through the required CREATOR name; newArray returns an array of
     * nulls of the given size.
     */
    companion object CREATOR : Parcelable.Creator<CurrentAddress> {
        override fun createFromParcel(parcel: Parcel): CurrentAddress {
            return CurrentAddress(parcel)
        }

        override fun newArray(size: Int): Array<CurrentAddress?> {
            return arrayOfNulls(size)
        }
    }
}
