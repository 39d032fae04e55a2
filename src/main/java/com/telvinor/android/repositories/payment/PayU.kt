/*
 * PayU method; its fees and type lookup are inherited unchanged from the base class.
 */
package com.telvinor.android.repositories.payment

import java.math.BigDecimal

class PayU(id: Int, transactionFixed: BigDecimal, transactionPercentage: BigDecimal) :
        PaymentMethodAbstract(id, transactionFixed, transactionPercentage)
