/*
 * Gives Dagger a LocationHistoryRepository by handing it the injected LocationHistoryDatabase. The
 * @Reusable binding lets Dagger reuse one repository rather than build one per request.
 */
package com.telvinor.android.di.modules.location

import com.telvinor.android.repositories.database.searchhistory.LocationHistoryDatabase
import com.telvinor.android.repositories.locationhistory.LocationHistoryRepository

import dagger.Module
import dagger.Provides
import dagger.Reusable

/**
 * Module that provides implementations related to location history.
 */
@Module
class LocationHistoryModule {

    @Provides
    @Reusable
    fun provideLocationHistory(database: LocationHistoryDatabase): LocationHistoryRepository {
        return LocationHistoryRepository(database)
    }
}
