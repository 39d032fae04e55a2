package com.telvinor.android.repositories.voucher.model

import com.telvinor.android.repositories.cart.model.cartitems.CartProduct
import com.telvinor.android.repositories.enums.VoucherType
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * A checked voucher. validate decides whether it applies to an amount and sets discount and
 * remainingPayment for it.
 */
class Voucher(
    private val type: VoucherType,
    private val amount: BigDecimal,
    private val percentage: BigDecimal,
    private val minimumOrderValue: BigDecimal,
    private val sizeId: String,
    private val currentCredit: BigDecimal
) {
    var discount: BigDecimal = BigDecimal.ZERO
        private set
    var remainingPayment: BigDecimal = BigDecimal.ZERO

    /**
     * The voucher applies when the price reaches its minimum and, for a product voucher, the cart
     * holds that product. A credit covers at most the price; a discount takes its amount plus its
     * percentage of the price.
     */
    fun validate(price: BigDecimal, products: Map<String, CartProduct>): Boolean {
        val valid = price >= minimumOrderValue &&
                (sizeId.isEmpty() || products.values.any { it.getSizeId() == sizeId })
        discount = if (!valid) BigDecimal.ZERO else when (type) {
            VoucherType.CREDIT -> currentCredit
            VoucherType.DISCOUNT -> amount.add(price.multiply(percentage).divide(BigDecimal(100), 2, RoundingMode.HALF_UP))
        }.min(price)
        remainingPayment = price.subtract(discount)
        return valid
    }
}
