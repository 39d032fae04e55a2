/*
 * Lists verification link contexts, each with the label sent to analytics.
 */
package com.telvinor.android.analytics

enum class AnalyticsLoginVerificationLinkType(val value: String) {
    LOGIN("2FA - Login"),
    CHECKOUT("2FA - Checkout"),
    PAYMENT("2FA - Payment"),
    UNDEFINED("undefined")
}
