/*
 * Google Pay method; it uses the fee calculation and type lookup of PaymentMethodAbstract.
 */
package com.telvinor.android.repositories.payment

import java.math.BigDecimal

class GooglePay(id: Int, transactionFixed: BigDecimal, transactionPercentage: BigDecimal) : PaymentMethodAbstract(id, transactionFixed, transactionPercentage)
