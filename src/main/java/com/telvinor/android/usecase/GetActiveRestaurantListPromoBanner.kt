/*
 * Loads the restaurant list promo banner and, when it is active at this moment, converts it with
 * the requested language and country. No banner or an inactive one gives Result.Error.
 */
package com.telvinor.android.usecase

import com.telvinor.android.base.BaseUseCase
import com.telvinor.android.converter.TranslatedPromoBannerConverter
import com.telvinor.android.model.TranslatedPromoBanner
import com.telvinor.android.repositories.promo.PromotionsRepository
import com.telvinor.android.repositories.promo.model.PromoBanner
import com.telvinor.android.usecase.promotion.GetPromotionBannerParams
import com.telvinor.android.util.Result
import java.util.Date

class GetActiveRestaurantListPromoBanner(
    private val promotionsRepository: PromotionsRepository,
    private val bannerConverter: TranslatedPromoBannerConverter
) : BaseUseCase<TranslatedPromoBanner, GetPromotionBannerParams>() {

    override suspend fun execute(params: GetPromotionBannerParams?): Result<TranslatedPromoBanner> {

        // Missing params throw IllegalArgumentException rather than returning Result.Error like
        // the other failures.
        if (params == null) {
            throw IllegalArgumentException("params shouldn't be null")
        }

        val promoList = promotionsRepository.getRestaurantListBanner()
        promoList?.let {
            if (isActivePromotion(it)) {
                val translatedPromo: TranslatedPromoBanner =
                    bannerConverter.convert(it, params.language, params.country)
                return Result.Success(translatedPromo)
            }
        }

        return Result.Error("no active promotion found")
    }

    /**
     * Active means always enabled, or inside the start-to-end window with both ends inclusive,
     * compared against the device clock in epoch milliseconds; for example, start 1000, end 2000
     * and now 2000 still counts as active.
     */
    private fun isActivePromotion(promo: PromoBanner): Boolean {
        val currentTime = Date().time
        return promo.isAlwaysEnabled || (promo.startDate <= currentTime && currentTime <= promo.endDate)
    }
}
