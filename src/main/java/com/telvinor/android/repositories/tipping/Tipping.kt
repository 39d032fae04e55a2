/*
 * Provides stateless tip arithmetic and eligibility checks, so each result depends only on the
 * arguments passed in.
 */
package com.telvinor.android.repositories.tipping

import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.orderdetails.model.OrderDetailsProduct
import com.telvinor.android.repositories.orderdetails.model.OrderDetailsTippingStatus
import java.math.BigDecimal
import java.math.RoundingMode
import javax.inject.Inject

class Tipping
@Inject
constructor() {

    // The tipping amount is treated as a percentage. For example, 10 on 23.45 gives 10 × 0.2345 =
    // 2.345, which rounds half-up to 2.35.
    fun calculateTipAmount(tippingAmount: BigDecimal, orderAmount: BigDecimal): BigDecimal {
        return (tippingAmount * orderAmount.divide(BigDecimal("100"))).setScale(2, RoundingMode.HALF_UP)
    }

    // Sums each product's totalPrice, subtracts the discount (null counts as zero) and clamps the
    // result at zero. For example, a discount of 12 on items totalling 10 gives 0.
    fun calculateSubTotal(products: List<OrderDetailsProduct>?, discount: BigDecimal?): BigDecimal {
        if (products.isNullOrEmpty()) return BigDecimal.ZERO
        var totalItems = BigDecimal.ZERO
        val discountValue = discount ?: BigDecimal.ZERO
        products.forEach { product -> totalItems += product.totalPrice }
        val subTotal = totalItems - discountValue
        if (subTotal < BigDecimal.ZERO) return BigDecimal.ZERO
        return subTotal
    }

    fun isEnabledForCountry(country: Country): Boolean {
        return country.isDriverTippingEnabled
    }

    fun isEnabledForOrder(
        deliveryMode: OrderMode,
        orderTippingStatus: OrderDetailsTippingStatus
    ): Boolean {
        // Only delivery orders qualify, and an expired order that was never tipped is excluded.
        return deliveryMode == OrderMode.DELIVERY && !(orderTippingStatus.expired && orderTippingStatus.amount.signum() == 0)
    }

    fun hasTippedForOrder(tippingStatus: OrderDetailsTippingStatus): Boolean {
        return tippingStatus.amount.signum() != 0
    }
}
