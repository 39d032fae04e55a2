/*
 * Supplies the restaurant-list idling resource under the name RestaurantListReady, for injection
 * through @Named.
 */
package com.telvinor.android.di.modules.testing

import androidx.test.espresso.IdlingResource

import com.telvinor.android.common.testing.LockableIdlingResource

import dagger.Module
import dagger.Provides
import dagger.Reusable

import javax.inject.Named

@Module
class AppTestingModule {
    @Provides
    @Reusable
    @Named(RestaurantListReady)
    fun provideRestaurantListResource(): LockableIdlingResource =
        LockableIdlingResource(RestaurantListReady).also { it.addToRegistry() }

    // Registration is a no-op in this build
    private fun IdlingResource.addToRegistry() {}

    companion object {
        const val RestaurantListReady: String = "RestaurantList.ready"
    }
}
