/*
 * Immutable value of an order id, its total and an optional order number.
 */
package com.telvinor.android.orderdetails

import java.math.BigDecimal

data class TippingData(
    val orderId: String,
    val orderTotal: BigDecimal,
    val orderNumber: String?
)
