/*
 * Wires the restaurant menu's data. MenuRepository is built from a remote source plus the
 * database. The GetMenuAndRestaurant use case receives the menu, restaurant, config and
 * server-time repositories. The impressum and additives/allergens use cases sit on top of their
 * repositories. Every binding is @Reusable, and ImpressumRepository and RestaurantRepository are
 * provided elsewhere, for example by ImpressumModule and RestaurantModule.
 */
package com.telvinor.android.di.modules.orderflow

import com.telvinor.android.repositories.additivesallergens.AdditivesAllergensDataSource
import com.telvinor.android.repositories.additivesallergens.AdditivesAllergensRepository
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.database.TakeawayDatabase
import com.telvinor.android.repositories.impressum.ImpressumRepository
import com.telvinor.android.repositories.menu.MenuRepository
import com.telvinor.android.repositories.menu.datasources.MenuRemoteDataSource
import com.telvinor.android.repositories.restaurant.RestaurantRepository
import com.telvinor.android.repositories.service.fastly.FastlyRequestHelper
import com.telvinor.android.repositories.time.ServerTimeRepository
import com.telvinor.android.usecase.GetAdditivesAllergens
import com.telvinor.android.usecase.GetImpressum
import com.telvinor.android.usecase.GetMenuAndRestaurant

import dagger.Module
import dagger.Provides
import dagger.Reusable

/**
 * Module that provides implementations related to restaurant menu.
 */
@Module
class MenuModule {

    /**
     * The constructor takes the remote source first and the database second, the opposite of this
     * parameter list.
     */
    @Provides
    @Reusable
    fun provideMenuRepository(
        db: TakeawayDatabase,
        fastlyDataSource: MenuRemoteDataSource
    ): MenuRepository = MenuRepository(fastlyDataSource, db)

    @Provides
    @Reusable
    fun provideGetMenuAndRestaurant(
        menuRepository: MenuRepository,
        restaurantRepository: RestaurantRepository,
        configRepository: ConfigRepository,
        serverTimeRepository: ServerTimeRepository
    ): GetMenuAndRestaurant {
        // Server time is passed before config, unlike the parameter order here. Edits must follow
        // GetMenuAndRestaurant's constructor order, not this signature.
        return GetMenuAndRestaurant(
            menuRepository,
            restaurantRepository,
            serverTimeRepository,
            configRepository
        )
    }

    @Provides
    @Reusable
    fun provideGetImpressum(impressumRepository: ImpressumRepository): GetImpressum =
        GetImpressum(impressumRepository)


    @Provides
    @Reusable
    fun provideFoodInformationRepository(
        db: TakeawayDatabase,
        fastlyRequestHelper: FastlyRequestHelper
    ): AdditivesAllergensRepository {
        // The data source is built inline rather than bound. This means
        // AdditivesAllergensDataSource cannot be injected from this module, and each repository
        // built here gets its own data source.
        return AdditivesAllergensRepository.create(AdditivesAllergensDataSource(fastlyRequestHelper), db)
    }

    @Provides
    @Reusable
    fun provideGetFoodInformation(additivesAllergensRepository: AdditivesAllergensRepository): GetAdditivesAllergens {
        return GetAdditivesAllergens(additivesAllergensRepository)
    }
}
