/*
 * Klarna method; its transaction costs and type come entirely from PaymentMethodAbstract.
 */
package com.telvinor.android.repositories.payment

import java.math.BigDecimal

class Klarna(id: Int, transactionFixed: BigDecimal, transactionPercentage: BigDecimal) :
        PaymentMethodAbstract(id, transactionFixed, transactionPercentage)
