/*
 * Fixed text reported for the pay-number status; NOT_APPLICABLE sends "NA".
 */
package com.telvinor.android.analytics

enum class AnalyticsTakeawayPayNumberStatus(val value: String) {
    FILLED("filled"),
    NOT_FILLED("not filled"),
    NOT_APPLICABLE("NA"),
    UNDEFINED("undefined")
}
