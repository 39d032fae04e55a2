/*
 * PostFinance method; the base class's fixed-or-percentage rule sets its transaction cost.
 */
package com.telvinor.android.repositories.payment

import java.math.BigDecimal

class PostFinance(id: Int, transactionFixed: BigDecimal, transactionPercentage: BigDecimal) :
        PaymentMethodAbstract(id, transactionFixed, transactionPercentage)
