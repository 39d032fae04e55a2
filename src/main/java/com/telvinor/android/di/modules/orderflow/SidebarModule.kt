/*
 * Provides sidebar data: loyalty points and feature URLs. Each is a repository over its own remote
 * data source built on the shared RequestHelper. Every binding is @Reusable, letting Dagger reuse
 * instances instead of building one per injection.
 */
package com.telvinor.android.di.modules.orderflow

import com.telvinor.android.repositories.featureurls.FeatureUrlsDataSource
import com.telvinor.android.repositories.featureurls.FeatureUrlsRepository
import com.telvinor.android.repositories.loyaltypoints.LoyaltyPointsRepository
import com.telvinor.android.repositories.loyaltypoints.datasource.LoyaltyPointsRemoteDataSource
import com.telvinor.android.repositories.shared.request.RequestHelper

import dagger.Module
import dagger.Provides
import dagger.Reusable

@Module
class SidebarModule {

    @Provides
    @Reusable
    fun provideLoyaltyPointsRepository(dataSource: LoyaltyPointsRemoteDataSource): LoyaltyPointsRepository {
        return LoyaltyPointsRepository(dataSource)
    }

    @Provides
    @Reusable
    fun provideLoyaltyPointsRemoteDataSouce(requestHelper: RequestHelper): LoyaltyPointsRemoteDataSource {
        return LoyaltyPointsRemoteDataSource(requestHelper)
    }

    @Provides
    @Reusable
    fun provideFeatureUrlsRepository(dataSource: FeatureUrlsDataSource): FeatureUrlsRepository {
        return FeatureUrlsRepository(dataSource)
    }

    /**
     * Bound as FeatureUrlsDataSource, the type provideFeatureUrlsRepository requests. Dagger
     * matches bindings by type, not by method name.
     */
    @Provides
    @Reusable
    fun provideFeatureUrlsRemoteDataSouce(requestHelper: RequestHelper): FeatureUrlsDataSource {
        return FeatureUrlsDataSource(requestHelper)
    }
}
