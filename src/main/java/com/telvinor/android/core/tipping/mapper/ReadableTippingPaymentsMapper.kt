/*
 * Turns tipping payment methods into display models. Each method's text is matched to a numeric
 * payment method id, which is both stored and used to look up a readable name through
 * PaymentMethod.getName and TextProvider. Banks are copied field by field.
 */
package com.telvinor.android.core.tipping.mapper

import androidx.annotation.VisibleForTesting

import com.telvinor.android.common.TextProvider
import com.telvinor.android.core.tipping.model.ReadableTippingBank
import com.telvinor.android.core.tipping.model.ReadableTippingPaymentMethod
import com.telvinor.android.core.tipping.model.TippingBank
import com.telvinor.android.core.tipping.model.TippingPaymentMethod
import com.telvinor.android.repositories.payment.PaymentMethod

import javax.inject.Inject

class ReadableTippingPaymentsMapper @Inject constructor() {

    /**
     * Keeps the input order and size, and an empty list gives an empty list.
     */
    fun map(payments: List<TippingPaymentMethod>): List<ReadableTippingPaymentMethod> = payments.map(::map)

    private fun map(payment: TippingPaymentMethod): ReadableTippingPaymentMethod = ReadableTippingPaymentMethod(
        getReadablePaymentMethod(getPaymentMethod(payment.text)),
        payment.value,
        getPaymentMethod(payment.text),
        mapBanks(payment.banks),
    )

    // Maps the payment method text to its payment method id, -1 when unknown
    @VisibleForTesting
    fun getPaymentMethod(text: String): Int = when (text) {
        "PayPal" -> 18
        "Klarna/SOFORT" -> 15
        "PayWithGoogle" -> 30
        "iDEAL" -> 3
        "Dotpayonlinebanking" -> 31
        "Bancontact/MisterCash" -> 16
        "Creditcard" -> 6
        else -> -1
    }

    /**
     * Resolves the id to a triple and passes its three parts to TextProvider.get. Unmatched text
     * reaches here as -1.
     */
    @VisibleForTesting
    fun getReadablePaymentMethod(paymentMethodId: Int): String = with(PaymentMethod.getName(paymentMethodId)) {
        TextProvider.get(first, second, third)
    }

    private fun mapBanks(banks: List<TippingBank>): List<ReadableTippingBank> = banks.map { ReadableTippingBank(it.text, it.value) }
}
