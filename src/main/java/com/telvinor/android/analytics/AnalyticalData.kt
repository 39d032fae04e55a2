/*
 * Bundles an analytics event title with its parameters as one value.
 */
package com.telvinor.android.analytics

data class AnalyticalData(val eventTitle: AnalyticsEventTitle, val params: AnalyticsParams)
