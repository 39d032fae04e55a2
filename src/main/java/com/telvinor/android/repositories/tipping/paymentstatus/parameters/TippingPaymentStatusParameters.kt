/*
 * Request parameters carrying the invoice key for a tip payment-status request.
 */
package com.telvinor.android.repositories.tipping.paymentstatus.parameters

import com.telvinor.android.repositories.service.IRequestParameters

data class TippingPaymentStatusParameters(
    val invoiceKey: String
) : IRequestParameters
