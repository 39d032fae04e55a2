/*
 * Wraps the location history database so callers read and write saved location entries without
 * touching its DAO. Every method fetches locationHistoryDao() from the injected database on each
 * call and returns the DAO's result unchanged. Reads come back as LiveData for observing or as
 * suspend calls for one-shot use inside a coroutine, and every write is a suspend function.
 */
package com.telvinor.android.repositories.locationhistory

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData

import com.telvinor.android.repositories.database.searchhistory.LocationHistoryDatabase
import com.telvinor.android.repositories.location.model.LocationHistoryNominatim

class LocationHistoryRepository(
    val database: LocationHistoryDatabase
) {

    fun get(isoCode: String, max: Int): LiveData<List<LocationHistoryNominatim>> =
        database.locationHistoryDao().get(isoCode, max)

    suspend fun getSuspending(isoCode: String, max: Int): List<LocationHistoryNominatim> =
        database.locationHistoryDao().getSuspending(isoCode, max)

    fun get(isoCode: String): LiveData<List<LocationHistoryNominatim>> =
        database.locationHistoryDao().get(isoCode)

    /**
     * The delivery area migration observes this LiveData and writes the edited list back through
     * updateAll.
     */
    fun getAll(): LiveData<List<LocationHistoryNominatim>> =
        database.locationHistoryDao().getAll()

    suspend fun update(locationHistoryNominatim: LocationHistoryNominatim): Int =
        database.locationHistoryDao().update(locationHistoryNominatim)

    suspend fun updateAll(locationHistoryNominatims: List<LocationHistoryNominatim>): Int =
        database.locationHistoryDao().updateAll(locationHistoryNominatims)

    suspend fun add(locationHistoryNominatim: LocationHistoryNominatim): Long =
        database.locationHistoryDao().add(locationHistoryNominatim)

    /**
     * The vararg array is spread back into the DAO call, so passing no items hands it an empty
     * array.
     */
    suspend fun delete(vararg locationHistoryNominatim: LocationHistoryNominatim): Int =
        database.locationHistoryDao().delete(*locationHistoryNominatim)

    fun search(
        isoCode: String,
        query: String,
        max: Int
    ): LiveData<List<LocationHistoryNominatim>> =
        database.locationHistoryDao().search(isoCode, query, max)

    fun search(isoCode: String, query: String): LiveData<List<LocationHistoryNominatim>> =
        database.locationHistoryDao().search(isoCode, query)

    /**
     * Marked for test use only; it forwards straight to the DAO's drop.
     */
    @VisibleForTesting
    fun drop() = database.locationHistoryDao().drop()
}
