/*
 * Room entity for the "favorite" table, with one row per id, that is also Serializable so a whole
 * favorite can be passed around. Cuisine ids are stored as a single comma-separated string and
 * parsed back into integers on demand.
 */
package com.telvinor.android.repositories.favorite.model

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.telvinor.android.deprecateddata.DeliveryArea
import com.telvinor.android.repositories.enums.PolygonStatus
import java.io.Serializable

@Entity(tableName = "favorite", indices = [Index(value = ["id"])])
 data class NewFavorite(@PrimaryKey val id:String,
                        var name:String,
                        val polygonStatus:Int = PolygonStatus.NO_POLYGON.type,
                        var logoURL:String? = null,
                        var address:String? = null,
                        var postcode:String? = null,
                        val currentFormattedAddress:String,
                        val latitude:Double = 0.0,
                        val longitude:Double = 0.0,
                        var deliveryArea: DeliveryArea? = null,
                        val country:String,
                        var cuisines:String,
                        val dateAdded: Long = System.currentTimeMillis()) : Serializable {

  /**
   * Non-numeric pieces are dropped. For example "3,x,,7" gives [3, 7], and an empty string gives
   * an empty list.
   */
  fun getCuisineIds(): List<Int> {
    return cuisines.split(",").mapNotNull { it.toIntOrNull() }
  }
}
