/*
 * Maps each voucher kind to the lowercase string sent as its value.
 */
package com.telvinor.android.analytics

enum class AnalyticsVoucherType(val value: String) {
    CREDIT_VOUCHER("credit"),
    DISCOUNT_VALUCHER("discount"),
    UNDEFINED("undefined")
}
