/*
 * MrCash method; it inherits the base rule of a fixed fee, otherwise a percentage fee.
 */
package com.telvinor.android.repositories.payment

import java.math.BigDecimal

class MrCash(id: Int, transactionFixed: BigDecimal, transactionPercentage: BigDecimal) :
        PaymentMethodAbstract(id, transactionFixed, transactionPercentage)
