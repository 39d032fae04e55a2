/*
 * Plain value pairing a tip amount with an expired flag.
 */
package com.telvinor.android.repositories.orderdetails.model

import java.math.BigDecimal

data class OrderDetailsTippingStatus(
    val amount: BigDecimal,
    val expired: Boolean
)
