/*
 * Holds the language and country a promotion banner lookup is made for.
 */
package com.telvinor.android.usecase.promotion

import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.enums.Language

class GetPromotionBannerParams(val language: Language, val country: Country)
