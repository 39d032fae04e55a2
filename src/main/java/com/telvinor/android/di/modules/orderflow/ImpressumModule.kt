/*
 * Builds ImpressumRepository from a Fastly-backed ImpressumDataSource plus the app database. Both
 * are @Reusable bindings.
 */
package com.telvinor.android.di.modules.orderflow

import com.telvinor.android.repositories.database.TakeawayDatabase
import com.telvinor.android.repositories.impressum.ImpressumDataSource
import com.telvinor.android.repositories.impressum.ImpressumRepository
import com.telvinor.android.repositories.service.fastly.FastlyRequestHelper

import dagger.Module
import dagger.Provides
import dagger.Reusable

/**
 * Module that provides implementations related to impressum.
 */
@Module
class ImpressumModule {

    /**
     * ImpressumRepository.create takes the data source first and the database second, the reverse
     * of this method's parameter order.
     */
    @Provides
    @Reusable
    fun provideImpressumRepository(db: TakeawayDatabase, fastlyDataSource: ImpressumDataSource) =
        ImpressumRepository.create(fastlyDataSource, db)

    @Provides
    @Reusable
    fun provideImpressumDataSource(fastlyRequestHelper: FastlyRequestHelper) =
        ImpressumDataSource(fastlyRequestHelper)
}
