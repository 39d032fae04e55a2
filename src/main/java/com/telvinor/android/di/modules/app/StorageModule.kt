/*
 * Supplies local storage to the Dagger graph: the Prefs object, the takeaway cache database, and
 * two Room databases, location history and favorites, each with its DAO. Each DAO provider takes
 * its database from the graph, so asking for a DAO first builds that database. Scoped providers
 * run once per component.
 */
package com.telvinor.android.di.modules.app

import android.content.Context
import androidx.room.Room
import com.telvinor.android.repositories.database.TakeawayDatabase
import com.telvinor.android.repositories.database.favorite.FavoriteDao
import com.telvinor.android.repositories.database.favorite.FavoriteDatabase
import com.telvinor.android.repositories.database.searchhistory.LocationHistoryDao
import com.telvinor.android.repositories.database.searchhistory.LocationHistoryDatabase
import com.telvinor.android.repositories.sharedprefs.Prefs
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class StorageModule {

    @Provides
    @Singleton
    fun providePrefs(applicationContext: Context): Prefs =
        Prefs.apply { init(applicationContext) }

    /**
     * This provider is unscoped, so Dagger calls getInstance on every injection and any sharing
     * depends on getInstance.
     */
    @Provides
    fun providesCacheDatabase(context: Context) = TakeawayDatabase.getInstance(context)

    /**
     * On upgrade, Room runs migrations 1→2 and 2→3. Any version step that has no migration path
     * drops the tables and recreates them, which deletes the stored history.
     */
    @Provides
    @Singleton
    fun providesLocationHistoryDatabase(context: Context): LocationHistoryDatabase =
        Room.databaseBuilder(
            context.applicationContext,
            LocationHistoryDatabase::class.java,
            LocationHistoryDatabase.name
        )
            .addMigrations(LocationHistoryDatabase.MIGRATION_1_2, LocationHistoryDatabase.MIGRATION_2_3)
            .fallbackToDestructiveMigration()
            .build()

    @Provides
    @Singleton
    fun providesLocationHistoryDao(locationHistoryDatabase: LocationHistoryDatabase): LocationHistoryDao =
        locationHistoryDatabase.locationHistoryDao()

    /**
     * No migrations are registered, so any schema version change drops the saved favorites.
     */
    @Provides
    @Singleton
    fun providesFavoriteDatabase(context: Context): FavoriteDatabase =
        Room.databaseBuilder(
            context.applicationContext,
            FavoriteDatabase::class.java,
            FavoriteDatabase.name
        )
            .fallbackToDestructiveMigration()
            .build()

    @Provides
    @Singleton
    fun providesFavoriteDao(favoriteDatabase: FavoriteDatabase): FavoriteDao =
        favoriteDatabase.favoriteDao()
}
