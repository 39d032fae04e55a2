/*
 * Gives each component a single UserLocationProvider, built from the injected Context.
 */
package com.telvinor.android.di.modules.app

import android.content.Context
import com.telvinor.android.repositories.userlocation.UserLocationProvider
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class UserLocationModule {

    @Provides
    @Singleton
    fun provideUserLocationProvider(context: Context): UserLocationProvider =
        UserLocationProvider(context)
}
