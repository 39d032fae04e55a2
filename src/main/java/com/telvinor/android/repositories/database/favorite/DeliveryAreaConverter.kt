/*
 * Room type converter that stores a DeliveryArea as a Gson JSON string and rebuilds it on read,
 * with the empty string standing for null in both directions.
 */
package com.telvinor.android.repositories.database.favorite

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.telvinor.android.deprecateddata.DeliveryArea

class DeliveryAreaConverter {

    private val gson = Gson()

    @TypeConverter
    fun toDeliveryArea(value: String): DeliveryArea? {
        // Returning null here mirrors fromDeliveryArea, which writes an empty string for a null
        // area.
        if (value.isEmpty()) {
            return null
        }
        return gson.fromJson(value, DeliveryArea::class.java)
    }

    @TypeConverter
    fun fromDeliveryArea(value: DeliveryArea?): String {
        return if (value != null) {
            gson.toJson(value)
        } else {
            ""
        }
    }
}
