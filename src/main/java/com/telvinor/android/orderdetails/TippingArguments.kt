/*
 * Immutable value carrying an order id, its products, an optional discount and an optional order
 * number.
 */
package com.telvinor.android.orderdetails

import com.telvinor.android.repositories.orderdetails.model.OrderDetailsProduct
import java.math.BigDecimal

data class TippingArguments(
    val orderId: String,
    val products: List<OrderDetailsProduct>,
    val discount: BigDecimal?,
    val orderNumber: String?
)
