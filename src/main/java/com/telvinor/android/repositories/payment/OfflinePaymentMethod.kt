/*
 * Offline method; it keeps the base isOnlinePayment default of false and the base fee rules.
 */
package com.telvinor.android.repositories.payment

import java.math.BigDecimal

class OfflinePaymentMethod(
    id: Int,
    transactionFixed: BigDecimal,
    transactionPercentage: BigDecimal
) : PaymentMethodAbstract(id, transactionFixed, transactionPercentage)
