/*
 * Holds one order's restaurant, products, price breakdown, tracking links and tipping state as an
 * immutable value, plus a helper for editing its product list.
 */
package com.telvinor.android.repositories.orderdetails.model

import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.tipping.model.TipDistributionPolicy
import java.math.BigDecimal

data class OrderDetails(
    val orderId: String,
    val orderNumber: String,
    val restaurantId: String,
    val restaurantName: String,
    val restaurantLogoUrl: String,
    val products: List<OrderDetailsProduct>,
    val discount: BigDecimal,
    val takeawayPay: BigDecimal,
    val voucher: BigDecimal,
    val deliveryCost: BigDecimal,
    val transactionCost: BigDecimal,
    val totalPrice: BigDecimal,
    val paymentMethodReference: Int,
    val foodTrackerUrl: String,
    val foodTrackerSharableUrl: String,
    val deliveryMode: OrderMode,
    val tippingStatus: OrderDetailsTippingStatus,
    val tipDistributionPolicy: TipDistributionPolicy
) {
    /**
     * The lambda edits a fresh mutable copy of the list, so this instance keeps its products;
     * every other field of the returned copy, totalPrice included, is carried over unchanged.
     */
    fun changeProducts(change: (products: MutableList<OrderDetailsProduct>) -> Unit) =
        copy(products = products.toMutableList().apply(change))
}
