/*
 * PayPal method; it overrides nothing, so it behaves exactly like PaymentMethodAbstract.
 */
package com.telvinor.android.repositories.payment

import java.math.BigDecimal

class PayPal(id: Int, transactionFixed: BigDecimal, transactionPercentage: BigDecimal) :
        PaymentMethodAbstract(id, transactionFixed, transactionPercentage)
