/*
 * Maps tipping payment outcomes to the fixed status text sent with analytics events.
 */
package com.telvinor.android.analytics

enum class AnalyticsTippingStatus(val value: String) {
    SUCCESS("Success"),
    PROCESSING("Error - Payment Processing"),
    FAILED("Error - Payment Failed"),
    CANCELLED("Error - Payment Cancelled"),
    NOT_SELECTED("none")

}
