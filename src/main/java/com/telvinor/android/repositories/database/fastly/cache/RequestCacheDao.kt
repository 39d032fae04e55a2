/*
 * Room access to the URL-keyed cache table. Inserting a URL that already exists replaces its row,
 * so each URL holds at most one entry.
 */
package com.telvinor.android.repositories.database.fastly.cache

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface RequestCacheDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(requestCache: RequestCache?)

    @Query("SELECT * FROM fastly_cache WHERE url IS :url")
    fun query(url: String): RequestCache?

    @Delete
    fun delete(requestCache: RequestCache?)

    /**
     * Returns null when no row exists for the URL.
     */
    @Query("SELECT lastModifiedDate FROM fastly_cache WHERE url IS :url")
    fun getLastModifiedDate(url: String): String?
}
