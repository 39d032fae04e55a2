package com.telvinor.android.repositories.promo

import com.telvinor.android.repositories.promo.model.PromoBanner

/**
 * A null result means no banner should be shown.
 */
interface PromotionsRepository {

    /** Extracts the list promo banner from the remote config */
    suspend fun getRestaurantListBanner(): PromoBanner?


}
