package com.telvinor.android.repositories.location.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 *  Nominatim data model class stored in the local database.
 */
@Entity(
    tableName = "location_history",
    indices = [Index(value = ["query"], unique = true)]
)
/**
 * A second row with the same formattedAddress breaks the unique index on query, so how that case
 * is handled depends on the insert strategy.
 */
data class LocationHistoryNominatim(
    @ColumnInfo(name = "query")
    override val formattedAddress: String,
    @ColumnInfo(name = "isoCode")
    override val countryIso: String,
    override val latitude: Double?,
    override val longitude: Double?
) : Nominatim() {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    override val title: String
        get() = formattedAddress
    var city: String? = null
    var postcode: String? = null
    var street: String? = null
    var houseNumber: String? = null
    var deliveryAreaId: String? = null
    var deliveryAreaName: String? = null
    /**
     * Set when the object is created and reset by asLocationHistoryNominatim.
     */
    var timestamp = System.currentTimeMillis()

    /**
     * Returns this same instance, not a copy. It ignores lat, lon, postcode and formattedAddress,
     * so the saved coordinates and address stay as they were.
     */
    override fun asLocationHistoryNominatim(
        lat: Double?,
        lon: Double?,
        postcode: String?,
        formattedAddress: String?,
        deliveryAreaId: String?,
        deliveryAreaName: String?
    ): LocationHistoryNominatim {
        timestamp = System.currentTimeMillis()
        // Always overwritten, even with null, while deliveryAreaName below keeps its old value
        // when the argument is null.
        this.deliveryAreaId = deliveryAreaId
        if (deliveryAreaName != null) {
            this.deliveryAreaName = deliveryAreaName
        }
        return this
    }
}
