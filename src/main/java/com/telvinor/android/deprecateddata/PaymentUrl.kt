/*
 * Serializable pair of a payment URL and an external-payment flag.
 */
package com.telvinor.android.deprecateddata

import java.io.Serializable

data class PaymentUrl(
    var url: String,
    var isExternalPayment: Boolean
) : Serializable
