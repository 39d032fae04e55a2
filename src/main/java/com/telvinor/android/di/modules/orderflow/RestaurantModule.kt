/*
 * Provides the restaurant-list and single-restaurant repositories. The list path uses
 * RequestHelper through RestaurantListRemoteDataSource. The single-restaurant path uses
 * FastlyRequestHelper through RestaurantRemoteDataSource, plus the database. All four bindings are
 * @Reusable.
 */
package com.telvinor.android.di.modules.orderflow

import com.telvinor.android.repositories.database.TakeawayDatabase
import com.telvinor.android.repositories.restaurant.RestaurantListRepository
import com.telvinor.android.repositories.restaurant.RestaurantRepository
import com.telvinor.android.repositories.restaurant.datasources.RestaurantListRemoteDataSource
import com.telvinor.android.repositories.restaurant.datasources.RestaurantRemoteDataSource
import com.telvinor.android.repositories.service.fastly.FastlyRequestHelper
import com.telvinor.android.repositories.shared.request.RequestHelper

import dagger.Module
import dagger.Provides
import dagger.Reusable

@Module
class RestaurantModule {

    @Provides
    @Reusable
    fun provideRestaurantListRepository(dataSource: RestaurantListRemoteDataSource): RestaurantListRepository {
        return RestaurantListRepository(dataSource)
    }

    @Provides
    @Reusable
    fun provideRestaurantListRemoteDataSource(requestHelper: RequestHelper): RestaurantListRemoteDataSource =
        RestaurantListRemoteDataSource(requestHelper)

    @Provides
    @Reusable
    fun provideRestaurantRepository(
        db: TakeawayDatabase,
        dataSource: RestaurantRemoteDataSource
    ): RestaurantRepository {
        // The remote source goes first and the database second, reversed from the parameters.
        // MenuModule's GetMenuAndRestaurant consumes this repository.
        return RestaurantRepository(dataSource, db)
    }

    /**
     * Takes FastlyRequestHelper rather than the RequestHelper the list source uses, so the two
     * remote sources go through different request helpers.
     */
    @Provides
    @Reusable
    fun provideRestaurantRemoteDataSource(requestHelper: FastlyRequestHelper): RestaurantRemoteDataSource =
        RestaurantRemoteDataSource(requestHelper)
}
