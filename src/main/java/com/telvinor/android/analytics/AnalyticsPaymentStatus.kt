/*
 * Reports a payment outcome by label; NOT_SELECTED ("none") is the default that AnalyticsParams
 * treats as unset.
 */
package com.telvinor.android.analytics

enum class AnalyticsPaymentStatus(val value: String) {
    SUCCESS("Success"),
    EXPIRED("Error - Expired"),
    PROCESSING("Error - Payment Processing"),
    FAILED("Error - Payment Failed"),
    CANCELLED("Error - Payment Cancelled"),
    NOT_SELECTED("none")
}
