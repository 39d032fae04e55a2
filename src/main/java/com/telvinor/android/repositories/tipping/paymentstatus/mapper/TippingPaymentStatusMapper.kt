/*
 * Turns a parsed payment-status response into a typed status, returning null when the response has
 * no status text or the text matches no enum value.
 */
package com.telvinor.android.repositories.tipping.paymentstatus.mapper

import com.telvinor.android.repositories.tipping.paymentstatus.result.TippingPaymentStatus
import com.telvinor.android.repositories.tipping.paymentstatus.result.TippingPaymentStatusEnum
import com.telvinor.android.repositories.tipping.paymentstatus.result.TippingPaymentStatusResult
import javax.inject.Inject

class TippingPaymentStatusMapper @Inject constructor() {

    fun mapToTippingPaymentStatus(tippingPaymentStatusResult: TippingPaymentStatusResult): TippingPaymentStatus? {
        val status = tippingPaymentStatusResult.paymentStatus
        // The inner return null exits the whole function, so an unmatched text such as "paid" also
        // yields null.
        return status?.let { TippingPaymentStatus(TippingPaymentStatusEnum.getStatus(it) ?: return null) }
    }
}
