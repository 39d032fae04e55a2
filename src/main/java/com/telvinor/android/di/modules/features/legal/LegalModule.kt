/*
 * Builds the legal-URL chain for Dagger: a remote data source wraps the shared RequestHelper and
 * feeds LegalUrlsRepository. Both bindings are @Reusable, so Dagger may hand out a cached instance
 * instead of constructing a new one.
 */
package com.telvinor.android.di.modules.features.legal

import com.telvinor.android.repositories.config.LegalUrlsRemoteDataSource
import com.telvinor.android.repositories.config.LegalUrlsRepository
import com.telvinor.android.repositories.shared.request.RequestHelper

import dagger.Module
import dagger.Provides
import dagger.Reusable

@Module
class LegalModule {

    @Provides
    @Reusable
    fun provideLegalUrlsRepository(dataSource: LegalUrlsRemoteDataSource): LegalUrlsRepository {
        return LegalUrlsRepository(dataSource)
    }

    @Provides
    @Reusable
    fun provideLegalUrlsRemoteDataSouce(requestHelper: RequestHelper): LegalUrlsRemoteDataSource {
        return LegalUrlsRemoteDataSource(requestHelper)
    }
}
