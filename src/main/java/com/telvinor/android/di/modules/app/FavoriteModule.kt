/*
 * Provides favourites storage: a FavoriteRepository over FavoriteDatabase and a
 * LegacyFavoriteRepository built from the Context.
 */
package com.telvinor.android.di.modules.app

import android.content.Context

import com.telvinor.android.database.LegacyFavoriteRepository
import com.telvinor.android.repositories.database.favorite.FavoriteDatabase
import com.telvinor.android.repositories.favorite.FavoriteRepository

import dagger.Module
import dagger.Provides
import dagger.Reusable

import javax.inject.Singleton

@Module
class FavoriteModule {
    @Reusable
    @Provides
    fun providesFavoriteRepository(favoriteDatabase: FavoriteDatabase): FavoriteRepository =
        FavoriteRepository.create(favoriteDatabase)

    @Singleton
    @Provides
    fun providesLegacyFavoriteRepository(context: Context): LegacyFavoriteRepository =
        LegacyFavoriteRepository.create(context)
}
