/*
 * Room data access for the fastly_cache table, which reads whole rows or just lastModifiedDate by
 * URL and inserts by replacing conflicting rows.
 */
package com.telvinor.android.repositories.database.fastly_cache

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface RequestCacheDao {
    /**
     * SQLite IS behaves like = here; a null result means no row has this url.
     */
    @Query("SELECT * FROM fastly_cache WHERE url IS :url")
    fun query(url: String): RequestCache?

    @Query("SELECT lastModifiedDate FROM fastly_cache WHERE url IS :url")
    fun getLastModifiedDate(url: String): String?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(requestCache: RequestCache?)

    @Delete
    fun delete(requestCache: RequestCache?)
}
