/*
 * Data class for a payment method's text, value and banks, carrying no numeric id.
 */
package com.telvinor.android.core.tipping.model

data class TippingPaymentMethod(
    val text: String,
    val value: String,
    val banks: List<TippingBank>,
)
