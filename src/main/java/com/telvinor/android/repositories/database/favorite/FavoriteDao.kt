/*
 * Room data access for the favorite table: suspend inserts, updates and lookups of NewFavorite
 * rows by id or by country code, plus a blocking delete by id.
 */
package com.telvinor.android.repositories.database.favorite

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.telvinor.android.repositories.favorite.model.NewFavorite

@Dao
interface FavoriteDao {

    /**
     * REPLACE overwrites any row with the same key; the returned Long is the row id Room reports.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun add(newFavorite: NewFavorite): Long

    @Update
    suspend fun update(newFavorite: NewFavorite)

    /**
     * Not suspend, so callers must run it off the main thread; returns the count of deleted rows.
     */
    @Query("DELETE FROM favorite where id = :id")
    fun deleteById(id: String): Int

    @Query("SELECT * FROM favorite WHERE country = :countryInternalCode")
    suspend fun getAll(countryInternalCode: String): List<NewFavorite>

    @Query("SELECT * FROM favorite WHERE id = :id")
    suspend fun getById(id: String): NewFavorite?
}
