/*
 * Holds an order's products alongside its cost components and total as BigDecimal, so amounts keep
 * exact decimal values rather than binary floating-point approximations.
 */
package com.telvinor.android.orderdetails

import com.telvinor.android.repositories.orderdetails.model.OrderDetailsProduct
import java.math.BigDecimal

data class OrderContentDetails(
    val products: List<OrderDetailsProduct>,
    val discount: BigDecimal,
    val takeawayPay: BigDecimal,
    val voucher: BigDecimal,
    val deliveryCost: BigDecimal,
    val transactionCost: BigDecimal,
    val paymentMethodReference: Int,
    val totalPrice: BigDecimal
)
