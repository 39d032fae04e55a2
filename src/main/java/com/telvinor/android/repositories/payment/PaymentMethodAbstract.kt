package com.telvinor.android.repositories.payment

import com.telvinor.android.repositories.enums.PaymentMethodType

import java.io.Serializable
import java.math.BigDecimal

open class PaymentMethodAbstract(val id: Int, val transactionFixed: BigDecimal, val transactionPercentage: BigDecimal): Serializable {

    open var isOnlinePayment = false

    /**
     * Always derived from id on each read; the stored field is never returned.
     */
    var type: PaymentMethodType? = null
        private set
        get() = PaymentMethodType.getValue(id)

    /**
     * Calculate transaction cost.
     * @param price Total order price
     * @return Total transaction cost of the order
     */
    fun calculateTransactionCosts(price: BigDecimal): BigDecimal {
        // A zero price costs nothing even with a fixed fee; compareTo ignores scale, so 0.00
        // matches too.
        if (price.compareTo(BigDecimal.ZERO) == 0) {
            return BigDecimal.ZERO
        }

        var result = BigDecimal.ZERO
        // should use only fixed or percentage
        if (transactionFixed > BigDecimal.ZERO) {
            // A positive fixed fee wins and the percentage is then ignored.
            result = transactionFixed
        } else if (transactionPercentage > BigDecimal.ZERO) {
            // For example, 25.00 at 2.5 gives 62.500 / 100 = 0.625.
            result = price.multiply(transactionPercentage).divide(BigDecimal("100"))
        }
        // Rounds to cents, so 0.625 becomes 0.63; with no positive fee the result is 0.00.
        result = result.setScale(2, BigDecimal.ROUND_HALF_UP)

        return result
    }

    /**
     * Implements how this payment method is processed
     */
    open fun processPayment() {

    }

    companion object {
        private const val serialVersionUID: Long = -1L
    }

}
