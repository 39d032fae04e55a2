/*
 * Sets up the restaurant-list promo banner. A FirebaseRemoteConfigDataProvider feeds
 * TakeawayPromotionsRepository, which is exposed as PromotionsRepository and combined with a
 * banner converter in GetActiveRestaurantListPromoBanner. None of these bindings is scoped, so
 * each injection builds new objects.
 */
package com.telvinor.android.di.modules.orderflow

import com.telvinor.android.converter.TranslatedPromoBannerConverter
import com.telvinor.android.repositories.promo.PromotionsRepository
import com.telvinor.android.repositories.promo.TakeawayPromotionsRepository
import com.telvinor.android.repositories.remoteconfig.FirebaseRemoteConfigDataProvider
import com.telvinor.android.usecase.GetActiveRestaurantListPromoBanner

import dagger.Module
import dagger.Provides

/**
 * Module that provides implementations related to promotions.
 */
@Module
class PromotionModule {

    /**
     * Consumers depend on the PromotionsRepository type. In this module, only this method picks
     * the TakeawayPromotionsRepository implementation.
     */
    @Provides
    fun providePromoRepository(dataProvider: FirebaseRemoteConfigDataProvider): PromotionsRepository {
        return TakeawayPromotionsRepository(dataProvider)
    }

    @Provides
    fun providePromoBannerConverter(): TranslatedPromoBannerConverter {
        return TranslatedPromoBannerConverter()
    }

    @Provides
    fun provideGetRestaurantListPromoBanner(
        promotionsRepository: PromotionsRepository,
        translatedPromoBannerConverter: TranslatedPromoBannerConverter
    ): GetActiveRestaurantListPromoBanner {
        return GetActiveRestaurantListPromoBanner(promotionsRepository, translatedPromoBannerConverter)
    }
}
