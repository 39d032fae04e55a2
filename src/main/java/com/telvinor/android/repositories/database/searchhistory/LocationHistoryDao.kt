/*
 * Room access to the location_history table of LocationHistoryNominatim rows. Writes are suspend
 * functions. Reads come in two forms: LiveData queries, which Room re-runs and re-emits whenever
 * the table changes, and one one-shot suspend query for coroutine callers. Each read orders rows
 * newest first by timestamp. The filtered reads also match a country isoCode, and the overloads
 * with max cap the result with LIMIT.
 */
package com.telvinor.android.repositories.database.searchhistory

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.telvinor.android.repositories.location.model.LocationHistoryNominatim

@Dao
interface LocationHistoryDao {

    /**
     * REPLACE overwrites a row with the same primary key; returns the row id of the inserted row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun add(locationHistoryNominatim: LocationHistoryNominatim): Long

    /**
     * Rows are matched by primary key; returns how many were actually deleted.
     */
    @Delete
    suspend fun delete(vararg locationHistoryNominatim: LocationHistoryNominatim): Int

    /**
     * Blocking and unfiltered: removes every row, so it must not run on the main thread.
     */
    @Query("DELETE FROM location_history")
    fun drop()

    @Update
    suspend fun update(locationHistoryNominatim: LocationHistoryNominatim): Int

    /**
     * Returns the number of rows changed; items whose key matches no row are skipped.
     */
    @Update
    suspend fun updateAll(locationHistoryNominatims: List<LocationHistoryNominatim>): Int

    @Query("SELECT * FROM location_history ORDER BY timestamp DESC")
    fun getAll(): LiveData<List<LocationHistoryNominatim>>

    @Query("SELECT * FROM location_history WHERE isoCode IS :isoCode ORDER BY timestamp DESC")
    fun get(isoCode: String): LiveData<List<LocationHistoryNominatim>>

    /**
     * In SQLite a negative LIMIT means no limit, so max below zero returns all matching rows.
     */
    @Query("SELECT * FROM location_history WHERE isoCode IS :isoCode ORDER BY timestamp DESC LIMIT :max")
    fun get(isoCode: String, max: Int): LiveData<List<LocationHistoryNominatim>>

    @Query("SELECT * FROM location_history WHERE isoCode IS :isoCode ORDER BY timestamp DESC LIMIT :max")
    suspend fun getSuspending(isoCode: String, max: Int): List<LocationHistoryNominatim>

    /**
     * The text is wrapped in % on both sides, so any history query containing it matches; for
     * example, "osl" matches "Oslo", because SQLite LIKE ignores ASCII case. A % or _ typed by the
     * user acts as a wildcard.
     */
    @Query("SELECT * FROM location_history WHERE isoCode IS :isoCode AND `query` LIKE '%' || :query || '%' ORDER BY timestamp DESC")
    fun search(isoCode: String, query: String): LiveData<List<LocationHistoryNominatim>>

    @Query("""
        SELECT * 
        FROM location_history  
        WHERE isoCode IS :isoCode AND `query` LIKE '%' || :query || '%' ORDER BY timestamp DESC LIMIT :max
        """)
    fun search(isoCode: String, query: String, max: Int): LiveData<List<LocationHistoryNominatim>>
}
