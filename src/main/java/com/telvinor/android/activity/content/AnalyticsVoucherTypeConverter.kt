/*
 * Maps voucher type codes to analytics voucher types: "1" is credit, "2" is discount, and any
 * other string is undefined.
 */
package com.telvinor.android.activity.content

import com.telvinor.android.analytics.AnalyticsVoucherType

class AnalyticsVoucherTypeConverter {

    fun convert(voucherType: String) = when (voucherType) {
        "1" -> AnalyticsVoucherType.CREDIT_VOUCHER
        "2" -> AnalyticsVoucherType.DISCOUNT_VALUCHER
        else -> AnalyticsVoucherType.UNDEFINED
    }
}
