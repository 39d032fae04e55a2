/*
 * Binds the order-flow repositories. OrderDetailsRepository sits over its remote and local
 * sources, and IdealBanksRepository sits over a RequestHelper-backed remote source; each binding
 * is @Reusable.
 */
package com.telvinor.android.di.modules.orderflow

import com.telvinor.android.repositories.idealbanks.IdealBanksRemoteDataSource
import com.telvinor.android.repositories.idealbanks.IdealBanksRepository
import com.telvinor.android.repositories.orderdetails.OrderDetailsRepository
import com.telvinor.android.repositories.orderdetails.datasource.OrderDetailsLocalDataSource
import com.telvinor.android.repositories.orderdetails.datasource.OrderDetailsRemoteDataSource
import com.telvinor.android.repositories.shared.request.RequestHelper

import dagger.Module
import dagger.Provides
import dagger.Reusable

/**
 * Module that provides order related implementations.
 */
@Module
class OrderModule {

    /**
     * This mirrors OrderHistoryModule's order-details providers. Changing the construction here
     * does not change theirs, and a component holding both modules fails with duplicate bindings.
     */
    @Provides
    @Reusable
    fun provideOrderDetailsRepository(
        orderDetailsRemoteDataSource: OrderDetailsRemoteDataSource,
        orderDetailsLocalDataSource: OrderDetailsLocalDataSource
    ): OrderDetailsRepository {
        return OrderDetailsRepository(orderDetailsRemoteDataSource, orderDetailsLocalDataSource)
    }

    @Provides
    @Reusable
    fun provideOrderDetailRemoteDataSource(requestHelper: RequestHelper): OrderDetailsRemoteDataSource =
        OrderDetailsRemoteDataSource(requestHelper)

    @Provides
    @Reusable
    fun provideOrderDetailLocalDataSource(): OrderDetailsLocalDataSource =
        OrderDetailsLocalDataSource()

    @Provides
    @Reusable
    fun provideIdealBanksRepository(idealBanksRemoteDataSource: IdealBanksRemoteDataSource): IdealBanksRepository {
        // Built through the create factory rather than the constructor, taking only the remote
        // source.
        return IdealBanksRepository.create(idealBanksRemoteDataSource)
    }

    @Provides
    @Reusable
    fun provideIdealBanksRemoteDataSource(requestHelper: RequestHelper): IdealBanksRemoteDataSource {
        return IdealBanksRemoteDataSource(requestHelper)
    }
}
