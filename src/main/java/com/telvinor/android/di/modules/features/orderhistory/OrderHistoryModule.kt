/*
 * Wires order history and order details for Dagger. OrderHistoryRepository takes the coroutine
 * context provider and RequestHelper directly. OrderDetailsRepository combines a
 * RequestHelper-backed remote source with a local source that is built with no dependencies.
 */
package com.telvinor.android.di.modules.features.orderhistory

import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.orderdetails.OrderDetailsRepository
import com.telvinor.android.repositories.orderdetails.datasource.OrderDetailsLocalDataSource
import com.telvinor.android.repositories.orderdetails.datasource.OrderDetailsRemoteDataSource
import com.telvinor.android.repositories.orderhistory.OrderHistoryRepository
import com.telvinor.android.repositories.shared.request.RequestHelper

import dagger.Module
import dagger.Provides
import dagger.Reusable

@Module
class OrderHistoryModule {

    @Provides
    @Reusable
    fun provideOrderHistoryRepository(
        coroutineContextProvider: CoroutineContextProvider,
        requestHelper: RequestHelper
    ): OrderHistoryRepository {
        return OrderHistoryRepository(
            coroutineContextProvider,
            requestHelper
        )
    }

    /**
     * OrderModule provides these same order-details bindings. A component that installs both
     * modules fails with duplicate bindings.
     */
    @Provides
    @Reusable
    fun providesOrderDetailsRepository(
        remoteDataSource: OrderDetailsRemoteDataSource,
        localDataSource: OrderDetailsLocalDataSource
    ): OrderDetailsRepository {
        return OrderDetailsRepository(remoteDataSource, localDataSource)
    }

    @Provides
    @Reusable
    fun providesOrderDetailsRemoteDataSource(requestHelper: RequestHelper): OrderDetailsRemoteDataSource {
        return OrderDetailsRemoteDataSource(requestHelper)
    }

    @Provides
    @Reusable
    fun provideOrderDetailLocalDataSource(): OrderDetailsLocalDataSource =
        OrderDetailsLocalDataSource()

}
