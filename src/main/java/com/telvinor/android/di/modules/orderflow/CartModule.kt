/*
 * Gives Dagger a CartRepository built with no dependencies. @Reusable allows one instance to be
 * shared across injections.
 */
package com.telvinor.android.di.modules.orderflow

import com.telvinor.android.repositories.cart.CartRepository

import dagger.Module
import dagger.Provides
import dagger.Reusable

/**
 * Module that provides cart related implementations.
 */
@Module
class CartModule {

    @Provides
    @Reusable
    fun provideCartRepository(): CartRepository {
        return CartRepository()
    }

}
