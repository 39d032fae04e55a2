/*
 * Provides the single Room database that holds the request cache table, built lazily so every
 * caller shares one instance. RequestConverter is registered so each cached RequestResult is
 * stored as JSON text, and a schema version change drops and recreates the table instead of
 * migrating it.
 */
package com.telvinor.android.repositories.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.telvinor.android.repositories.database.fastly.cache.RequestCache
import com.telvinor.android.repositories.database.fastly.cache.RequestCacheDao
import com.telvinor.android.repositories.database.fastly.cache.RequestConverter

@Database(entities = [RequestCache::class], version = 4, exportSchema = false)
@TypeConverters(RequestConverter::class)
abstract class TakeawayDatabase : RoomDatabase() {
    abstract fun requestCacheDao(): RequestCacheDao

    companion object {
        @Volatile
        private var INSTANCE: TakeawayDatabase? = null

        fun getInstance(context: Context): TakeawayDatabase {
            if (INSTANCE == null) {
                synchronized(TakeawayDatabase::class) {
                    // The second check inside the lock stops two threads that both passed the
                    // first check from each building a database.
                    if (INSTANCE == null) {
                        INSTANCE = Room.databaseBuilder(
                            context.applicationContext,
                            TakeawayDatabase::class.java, "thuisbezorgd.db"
                        ).fallbackToDestructiveMigration().build()
                    }
                }
            }
            return INSTANCE!!
        }

        fun destroyInstance() {
            INSTANCE = null
        }
    }
}
