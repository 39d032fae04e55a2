/*
 * Gives per-country settings chosen by the country's internal code string, or by its ISO code.
 */
package com.telvinor.android.util

import com.telvinor.android.repositories.config.country.Country

fun Country.isImpressumActive(): Boolean = countryInternalCode == "2"

/**
 * Each list is returned in the order written. Codes not listed get an empty list.
 */
val Country.extraAddressFields: List<Int> get() = when (countryInternalCode) {
    "2" -> listOf(9)
    "5" -> listOf(6, 7, 8)
    "45" -> listOf(6, 9, 14)
    "180" -> listOf(4, 10, 9)
    "181" -> listOf(9)
    "184" -> listOf(6, 9, 14,
            11)
    else -> listOf()
}

val Country.shouldUseFoodInformationApi: Boolean
    get() = isoCode == "DE"
