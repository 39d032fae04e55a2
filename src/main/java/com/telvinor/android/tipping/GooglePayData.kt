/*
 * Immutable value holder for a price total, currency, country code and merchant name.
 */
package com.telvinor.android.tipping

import java.math.BigDecimal

data class GooglePayData(
    val countryInternalCode: String,
    val totalPrice: BigDecimal,
    val currencyCode: String,
    val merchantName: String
)
