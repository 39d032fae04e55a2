/*
 * A tip is paid either by a link URL or by a direct-payment reference and code, and both forms
 * carry an invoice key.
 */
package com.telvinor.android.repositories.tipping.result

sealed class TipPayment {
    abstract val invoiceKey: String

    data class ByLink(
        val url: String,
        override val invoiceKey: String
    ) : TipPayment()

    data class DirectPayment(
        override val invoiceKey: String,
        val reference: String,
        val code: String
    ) : TipPayment()
}
