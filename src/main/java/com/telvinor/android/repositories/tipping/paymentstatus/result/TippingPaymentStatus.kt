/*
 * Typed payment status that the mapper builds from a matched enum value.
 */
package com.telvinor.android.repositories.tipping.paymentstatus.result

data class TippingPaymentStatus(val status: TippingPaymentStatusEnum)
