/*
 * Converts a place-payment reply into a TipPayment variant chosen by its type string. Fields that
 * the chosen variant needs are asserted non-null. A missing field throws, and the exception is
 * logged and yields null, as does an unknown type. For example, "PayByLink" with a null invoiceKey
 * maps to null.
 */
package com.telvinor.android.repositories.tipping.mapper

import com.telvinor.android.DataMapper
import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.repositories.tipping.result.TipPayment
import com.telvinor.android.repositories.tipping.result.TippingPlacePaymentData

import javax.inject.Inject

class TippingPlacePaymentMapper @Inject constructor() :
    DataMapper<TippingPlacePaymentData, TipPayment> {

    override fun mapToDomain(data: TippingPlacePaymentData): TipPayment? {
        return try {
            // The match is exact and case-sensitive against the constants in the companion object,
            // so any other type value returns null without logging.
            when (data.type) {
                TYPE_BY_LINK -> TipPayment.ByLink(
                    url = data.paymentUrl!!,
                    invoiceKey = data.invoiceKey!!
                )

                TYPE_DIRECT_PAYMENT -> TipPayment.DirectPayment(
                    invoiceKey = data.invoiceKey!!,
                    reference = data.directPaymentReference!!,
                    code = data.directPaymentCode!!
                )

                else -> null
            }
        } catch (it: Throwable) {
            // Only failures are logged here. Unknown types reach null through the else branch
            // without a log entry.
            TakeawayLog.log(it)
            null
        }
    }

    override fun mapToData(domain: TipPayment): TippingPlacePaymentData {
        TODO("Not yet implemented")
    }

    companion object {
        const val TYPE_BY_LINK = "PayByLink"
        const val TYPE_DIRECT_PAYMENT = "DirectPayment"
    }
}
