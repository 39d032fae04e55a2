/*
 * Room database that holds the favorite table and stores DeliveryArea fields through
 * DeliveryAreaConverter. The companion keeps one lazily built instance per process. getInstance
 * creates it under a class lock with a double null check, using the application context.
 * destroyInstance drops the cached reference, so the next getInstance call builds a new instance.
 */
package com.telvinor.android.repositories.database.favorite

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.telvinor.android.repositories.favorite.model.NewFavorite

@Database(entities = [NewFavorite::class], version = 2)
@TypeConverters(DeliveryAreaConverter::class)
abstract class FavoriteDatabase : RoomDatabase() {

    abstract fun favoriteDao(): FavoriteDao

    companion object {

        @Volatile
        private var INSTANCE: FavoriteDatabase? = null

        @JvmStatic
        var name: String = "favorite.db"
            private set

        @JvmStatic
        fun getInstance(context: Context): FavoriteDatabase {

            if (INSTANCE == null) {
                synchronized(FavoriteDatabase::class) {
                    // With no migrations registered, fallbackToDestructiveMigration makes a
                    // version change drop and recreate the table, so stored favorites are lost on
                    // upgrade.
                    if (INSTANCE == null) INSTANCE = Room.databaseBuilder(
                        context.applicationContext,
                        FavoriteDatabase::class.java,
                        name
                    )
                        .fallbackToDestructiveMigration()
                        .build()
                }
            }
            return INSTANCE!!
        }

        fun destroyInstance() {
            // Only clears the reference; the old instance is not closed here.
            INSTANCE = null
        }
    }
}
