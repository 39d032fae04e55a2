/*
 * Room database for location search history at schema version 3, built once per process by a
 * locked, double-checked getInstance on the application context. Upgrades go through two
 * registered migrations. The step from 1 to 2 changes no schema. The step from 2 to 3 adds the
 * deliveryAreaId and deliveryAreaName columns and fills every existing row with the current values
 * of the companion's two string properties. Room runs migrations when it first opens the file, not
 * when build returns, so those values are read at that moment.
 */
package com.telvinor.android.repositories.database.searchhistory

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvinor.android.repositories.location.model.LocationHistoryNominatim

@Database(entities = [LocationHistoryNominatim::class], version = 3)
abstract class LocationHistoryDatabase : RoomDatabase() {

    abstract fun locationHistoryDao(): LocationHistoryDao

    companion object {

        @Volatile
        private var INSTANCE: LocationHistoryDatabase? = null

        @JvmStatic
        var name: String = "locationhistory.db"
            private set

        @JvmStatic
        val MIGRATION_1_2 = object : Migration(1, 2) {
            // Makes no schema change; it only writes a line to standard output.
            override fun migrate(database: SupportSQLiteDatabase) {
                println("YO MIGRATION")
            }
        }

        /**
         * Read by MIGRATION_2_3 as the value given to deliveryAreaId on every row that existed
         * before the upgrade.
         */
        @JvmStatic
        var deliveryAreaIdStringValue: String = ""
            private set

        /**
         * Read by MIGRATION_2_3 as the value given to deliveryAreaName on each pre-existing row.
         */
        @JvmStatic
        var deliveryAreaNameStringValue: String = ""
            private set

        // Adds the delivery area columns and fills existing rows with the default values
        @JvmStatic
        val MIGRATION_2_3 = object : Migration(2, 3) {
            // Each ALTER TABLE adds a nullable TEXT column, and the UPDATE after it has no WHERE
            // clause, so all old rows get the same value.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE location_history ADD `deliveryAreaId` TEXT")
                database.execSQL("UPDATE location_history SET `deliveryAreaId` = '${deliveryAreaIdStringValue}'")
                database.execSQL("ALTER TABLE location_history ADD `deliveryAreaName` TEXT")
                database.execSQL("UPDATE location_history SET `deliveryAreaName` = '${deliveryAreaNameStringValue}'")
            }
        }

        @JvmStatic
        fun getInstance(context: Context): LocationHistoryDatabase {

            if (INSTANCE == null) {
                synchronized(LocationHistoryDatabase::class) {
                    // No destructive fallback here: an upgrade with no registered migration path
                    // throws instead of wiping history.
                    if (INSTANCE == null) INSTANCE = Room.databaseBuilder(
                        context.applicationContext,
                        LocationHistoryDatabase::class.java,
                        name
                    )
                        .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                        .build()
                }
            }
            return INSTANCE!!
        }

        /**
         * Clears only the cached reference, so the next getInstance builds a fresh database; the
         * previous instance is not closed here.
         */
        fun destroyInstance() {
            INSTANCE = null
        }
    }
}
