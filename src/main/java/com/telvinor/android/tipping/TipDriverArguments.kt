/*
 * Two argument variants, keyed by order ID or by restaurant ID plus order text.
 */
package com.telvinor.android.tipping

import java.math.BigDecimal

sealed class TipDriverArguments {
    /**
     * Data class equality uses BigDecimal.equals, which is scale-sensitive, so otherwise identical
     * variants holding 5.0 and 5.00 are unequal.
     */
    abstract val orderAmount: BigDecimal
    abstract val returnUrl: String

    data class OrderBased(
        val orderId: String,
        override val orderAmount: BigDecimal,
        override val returnUrl: String
    ) : TipDriverArguments()

    data class RestaurantBased(
        val restaurantId: String,
        val orderInformation: String,
        override val orderAmount: BigDecimal,
        override val returnUrl: String
    ) : TipDriverArguments()
}
