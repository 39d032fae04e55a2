/*
 * Credit card method; its fees and type come unchanged from PaymentMethodAbstract.
 */
package com.telvinor.android.repositories.payment

import java.math.BigDecimal

class CreditCard(id: Int, transactionFixed: BigDecimal, transactionPercentage: BigDecimal) :
        PaymentMethodAbstract(id, transactionFixed, transactionPercentage)
