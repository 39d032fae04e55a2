/*
 * Checkout view state for one allowance. Amount and isChecked are mutable for selection.
 */
package com.telvinor.android.core.checkout.model

import java.math.BigDecimal

data class TakeawayPayAllowanceModelView(
    val id: String,
    var amount: BigDecimal,
    val companyName: String,
    var isChecked: Boolean = false
)
