/*
 * IDeal method; it adds no behaviour, so the base class computes its fees.
 */
package com.telvinor.android.repositories.payment

import java.math.BigDecimal

class IDeal(id: Int, transactionFixed: BigDecimal, transactionPercentage: BigDecimal) :
        PaymentMethodAbstract(id, transactionFixed, transactionPercentage)
