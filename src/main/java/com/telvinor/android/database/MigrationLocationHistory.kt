package com.telvinor.android.database

import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.deprecateddata.NominatimResult
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.location.model.LocationHistoryNominatim
import com.telvinor.android.repositories.locationhistory.LocationHistoryRepository
import com.telvinor.android.repositories.sharedprefs.SharedPreferenceProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Calendar
import kotlin.coroutines.CoroutineContext

/*
* Class to handle migration of old location history data from shared preferences to the new strong typed database using Room
* */
class MigrationLocationHistory constructor(
    private val dispatchers: CoroutineContextProvider,
    private val repository: LocationHistoryRepository
) : CoroutineScope {

    /*
    * Runs the migration on the IO dispatcher
    * */
    override val coroutineContext: CoroutineContext
        get() = dispatchers.IO

    /*
    * Starts migration process in scope of Coroutine
    * */
    fun startMigration() {
        // Returns at once; the migration runs on dispatchers.IO, and startMigration does not wait
        // for it to finish.
        launch {
            migrateLocationHistoryNominatimToRoom()
        }
    }

    /*
    * Goes through all possible fields of Shared preferences one by one
    * and creates a new Location Nominatim model for each one in database
    * using Room
    * */
    internal suspend fun migrateLocationHistoryNominatimToRoom() {
        // Slots 0 to 4 inclusive, so five stored entries, each read by its index suffix.
        for (i in 0..4) {
            val nominatim = NominatimResult().apply {
                country = SharedPreferenceProvider.getUserData("Nom_country_$i", "")
                postalcode = SharedPreferenceProvider.getUserData("Nom_postcode_$i", "")
                formattedAddress = SharedPreferenceProvider.getUserData("Nom_address_$i", "")
                street = SharedPreferenceProvider.getUserData("Nom_street_$i", "")
                housenumber = SharedPreferenceProvider.getUserData("Nom_number_$i", "")
                // The default is 0.0, so a missing coordinate reads as 0.0 rather than null.
                latitude = SharedPreferenceProvider.getUserData("Nom_lat_$i", 0.0) as Double
                longitude = SharedPreferenceProvider.getUserData("Nom_lng_$i", 0.0) as Double
                type = "postalcode"
            }
            // A slot needs both a country and an address. The country name must also equal a
            // COUNTRIES_MAP value; a slot whose name matches none is skipped and stays in shared
            // preferences, and the loop goes on with the remaining slots.
            if (!nominatim.country.isNullOrEmpty() && !nominatim.formattedAddress.isNullOrEmpty()) {
                //Resolve the ISO code from the stored country name
                val isoCode =
                    Country.COUNTRIES_MAP.entries.firstOrNull { it.value == nominatim.country }?.key ?: continue
                val historyNominatim = createAddressHistoryNominatim(
                    isoCode,
                    nominatim.postalcode,
                    nominatim.street,
                    nominatim.housenumber,
                    nominatim.formattedAddress,
                    nominatim.latitude,
                    nominatim.longitude
                )
                val addLocation = repository.add(historyNominatim)

                // When add returns null the slot stays in shared preferences, so a later migration
                // run reads it again.
                if (addLocation !=null) {
                    TakeawayLog.log("Migrated: ${nominatim.country}, ${nominatim.postalcode}, ${nominatim.street}, " +
                            "${nominatim.housenumber}, ${nominatim.formattedAddress}, ${nominatim.latitude}, ${nominatim.longitude}")
                    removeNominatimResultFromSharedPreference(i)
                }

            } else {
                TakeawayLog.log("Migration failed: ${nominatim.country}, ${nominatim.postalcode}, ${nominatim.street}, " +
                        "${nominatim.housenumber}, ${nominatim.formattedAddress}, ${nominatim.latitude}, ${nominatim.longitude}")

                // Slots with no country or address are removed too, so they are not read again on
                // the next run.
                removeNominatimResultFromSharedPreference(i)
            }
        }
    }

    private fun removeNominatimResultFromSharedPreference(i: Int) {

        //Remove migrated shared preferences item
        SharedPreferenceProvider.removeUserData("Nom_country_$i")
        SharedPreferenceProvider.removeUserData("Nom_postcode_$i")
        SharedPreferenceProvider.removeUserData("Nom_address_$i")
        SharedPreferenceProvider.removeUserData("Nom_street_$i")
        SharedPreferenceProvider.removeUserData("Nom_number_$i")
        SharedPreferenceProvider.removeUserData("Nom_lat_$i")
        SharedPreferenceProvider.removeUserData("Nom_lng_$i")
    }
    /**
     * Creates a address locationAddress nominatim object.
     *
     * @return an [LocationHistoryNominatim] object
     */

    private fun createAddressHistoryNominatim(
        isoCode: String,
        postCode: String,
        street: String,
        houseNumber: String,
        formattedAddress: String,
        latitude: Double,
        longitude: Double
    ): LocationHistoryNominatim {
        return LocationHistoryNominatim(formattedAddress, isoCode, latitude, longitude).apply {
            postcode = postCode
            this.street = street
            this.houseNumber = houseNumber

            // The timestamp is when the migration ran, so entries migrated together get nearly the
            // same time.
            val calendar = Calendar.getInstance()
            this.timestamp = calendar.timeInMillis
        }
    }
}
