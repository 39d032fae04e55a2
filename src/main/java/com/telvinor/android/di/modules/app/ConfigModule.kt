/*
 * Builds the configuration repositories as one chain of singletons. FastlyRequestHelper feeds
 * ConfigRemoteDataSource, which together with the database and TakeawayConfiguration builds
 * CountryRepository. ConfigRepository then combines CountryRepository with LanguageRepository.
 * Everyone injecting these types shares the same instances.
 */
package com.telvinor.android.di.modules.app

import android.content.Context

import com.telvinor.android.repositories.applicationtype.ApplicationTypeRepository
import com.telvinor.android.repositories.config.ConfigRemoteDataSource
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.config.country.CountryRepository
import com.telvinor.android.repositories.config.language.LanguageRepository
import com.telvinor.android.repositories.database.TakeawayDatabase
import com.telvinor.android.repositories.service.fastly.FastlyRequestHelper
import com.telvinor.android.repositories.shared.model.TakeawayConfiguration

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class ConfigModule {
    @Provides
    @Singleton
    fun provideRemoteDataSource(requestHelper: FastlyRequestHelper) =
        ConfigRemoteDataSource(requestHelper)

    @Provides
    @Singleton
    fun provideLanguageRepository(context: Context) = LanguageRepository.create(context)

    /**
     * Country data combines the remote source, the local TakeawayDatabase and the static
     * configuration passed in at startup.
     */
    @Provides
    @Singleton
    fun provideCountryRepository(
        dataSource: ConfigRemoteDataSource,
        database: TakeawayDatabase,
        configuration: TakeawayConfiguration,
    ) = CountryRepository.create(dataSource, database, configuration)

    /**
     * ConfigRepository receives the singleton language and country repositories, so it sees the
     * same state as other direct users of them.
     */
    @Provides
    @Singleton
    fun provideConfigRepository(
        language: LanguageRepository,
        country: CountryRepository,
    ) = ConfigRepository.create(language, country)

    @Provides
    @Singleton
    fun provideApplicationTypeRepository(): ApplicationTypeRepository = ApplicationTypeRepository.create()
}
