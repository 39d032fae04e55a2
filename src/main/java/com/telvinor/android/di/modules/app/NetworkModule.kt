/*
 * Supplies the networking layer as singletons: Gson, Retrofit, request helpers built from
 * TakeawayConfiguration, a server time repository and Firebase Remote Config access. All are
 * shared per component, so helpers that depend on each other see the same instances.
 */
package com.telvinor.android.di.modules.app

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.telvinor.android.repositories.config.language.LanguageRepository
import com.telvinor.android.repositories.remoteconfig.FirebaseRemoteConfigDataProvider
import com.telvinor.android.repositories.service.api.ApiRequestHelper
import com.telvinor.android.repositories.service.fastly.FastlyRequestHelper
import com.telvinor.android.repositories.service.google.GoogleRequestHelper
import com.telvinor.android.repositories.shared.model.TakeawayConfiguration
import com.telvinor.android.repositories.shared.request.RequestHelper
import com.telvinor.android.repositories.time.ServerTimeRepository

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit

@Module
class NetworkModule {

    /**
     * One Gson per component.
     */
    @Provides
    @Singleton
    fun provideGson(): Gson {
        return Gson()
    }

    @Provides
    @Singleton
    fun provideRetrofit(): Retrofit {
        return Retrofit.Builder().build()
    }

    /**
     * RequestHelper combines static configuration with the singleton LanguageRepository.
     */
    @Provides
    @Singleton
    fun provideRequestHelper(
        configuration: TakeawayConfiguration,
        languageRepository: LanguageRepository,
    ): RequestHelper = RequestHelper(configuration, languageRepository)

    /**
     * The Fastly helper takes its ServerTimeRepository from provideServerTimeRepository below, so
     * it shares server time state with other users of that repository.
     */
    @Provides
    @Singleton
    fun provideFastlyRequestHelper(
        configuration: TakeawayConfiguration,
        serverTimeRepository: ServerTimeRepository,
    ): FastlyRequestHelper =
        FastlyRequestHelper(configuration, serverTimeRepository)

    @Provides
    @Singleton
    fun provideApiRequestHelper(
        configuration: TakeawayConfiguration,
    ): ApiRequestHelper = ApiRequestHelper(configuration)

    /**
     * Despite the method name, the bound type is GoogleRequestHelper, and callers inject it by
     * that type.
     */
    @Provides
    @Singleton
    fun provideLocationRequestHelper(
        configuration: TakeawayConfiguration,
    ): GoogleRequestHelper = GoogleRequestHelper(configuration)

    @Provides
    @Singleton
    fun provideServerTimeRepository(): ServerTimeRepository =
        ServerTimeRepository.create()

    /**
     * FirebaseRemoteConfig.getInstance() returns the default Firebase app's instance.
     */
    @Provides
    @Singleton
    fun provideFirebaseRemoteConfig(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    /**
     * Wraps the singleton FirebaseRemoteConfig, with the second constructor argument fixed to
     * false for every injection.
     */
    @Provides
    @Singleton
    fun provideFirebaseRemoteConfigDataProvider(
        remoteConfig: FirebaseRemoteConfig
    ): FirebaseRemoteConfigDataProvider =
        FirebaseRemoteConfigDataProvider(remoteConfig, false)
}
