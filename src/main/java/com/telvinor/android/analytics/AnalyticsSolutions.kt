/*
 * Lists the trackers that AnalyticsProxy.with can send pending data to.
 */
package com.telvinor.android.analytics

enum class AnalyticsSolutions {
    GOOGLE_ANALYTICS, FIREBASE_ANALYTICS, ADJUST
}
