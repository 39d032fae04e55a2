/*
 * Payment method with text, value, numeric id and bank list, compared by reference.
 */
package com.telvinor.android.core.tipping.model

class ReadableTippingPaymentMethod(
    val text: String,
    val value: String,
    val paymentMethodId: Int,
    val banks: List<ReadableTippingBank>,
)
