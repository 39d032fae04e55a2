/*
 * Fixed text for two-factor outcomes, with each error case prefixed "Error - ".
 */
package com.telvinor.android.analytics

enum class AnalyticsTwoFactorStatus(val value: String) {
    SUCCESS("Success"),
    EXPIRED("Error - Expired"),
    INVALID("Error - Invalid"),
    UNKNOWN("Error - Unknown"),
    UNDEFINED("undefined")
}
