package com.telvinor.android.repositories.locationhistory.migration

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.location.model.LocationHistoryNominatim
import com.telvinor.android.repositories.locationhistory.LocationHistoryRepository

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This migration step is here to automatically migrate saved LocationHistory to also contain the matched delivery area id.
 */
class LocationHistoryDeliveryAreaMigration(
    private val dispatchers: CoroutineContextProvider,
    private val repository: LocationHistoryRepository,
    private val countries: List<Country>
) : CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = dispatchers.IO

    /**
     * Set only by startMigration. Calling migrateLocationHistory before it throws when the
     * observer is removed.
     */
    lateinit var locationHistoryData: LiveData<List<LocationHistoryNominatim>>

    private val observer = Observer<List<LocationHistoryNominatim>> { locationHistory ->
        migrateLocationHistory(locationHistory)
    }

    fun startMigration() {
        locationHistoryData = repository.getAll()
        locationHistoryData.observeForever(observer)
    }

    fun migrateLocationHistory(locationHistory: List<LocationHistoryNominatim>): Job = launch {
        countries.forEach { country ->
            // only check countries that have a parent postcode regex
            val parentPostcodeRegex = country.parentPostcodeRegex
            if (parentPostcodeRegex != null) {
                locationHistory.forEach { item ->
                    // if the saved search ist for this country
                    if (item.countryIso == country.isoCode) {
                        // if delivery area ID is not set yet
                        if (item.deliveryAreaId.isNullOrEmpty()) {
                            val simplePostcode = country.lenientPostcodeRegex
                            val originalPostcode = item.postcode
                            if (simplePostcode != null && originalPostcode != null) {
                                // try to match postcode
                                item.postcode = country.matchPostcode(originalPostcode)
                                if (simplePostcode.matches(originalPostcode)) {
                                    // original postcode matches the lenient regex, use the matched postcode as deliveryAreaId
                                    item.deliveryAreaId = item.postcode
                                } else {
                                    // otherwise use original search as deliveryAreaId
                                    item.deliveryAreaId = originalPostcode
                                }
                            }
                        }
                    }
                }
            }
        }
        // Writes back the whole list once, after all countries are checked, including unchanged
        // items and even when nothing matched.
        repository.updateAll(locationHistory)
        // LiveData observers must be changed on the main thread, hence the switch away from the io
        // dispatcher. For the same reason, startMigration must be called on main for
        // observeForever.
        withContext(dispatchers.main){
            locationHistoryData.removeObserver(observer)
        }
    }
}
