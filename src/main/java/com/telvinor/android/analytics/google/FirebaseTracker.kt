/*
 * Declares the Firebase side of analytics: logging titled events with shared AnalyticsParams, and
 * setting the user id and user properties. The factory builds the implementation from a Context
 * used to resolve event names, the FirebaseAnalytics instance and a converter to
 * FirebaseAnalyticsParams.
 */
package com.telvinor.android.analytics.google

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.telvinor.android.analytics.AnalyticsEventTitle
import com.telvinor.android.analytics.AnalyticsParams
import com.telvinor.android.analytics.params.converter.AnalyticsConverter

interface FirebaseTracker {

    fun trackEvent(
            analyticsEvent: AnalyticsEventTitle,
            analyticsParams: AnalyticsParams,
            clearAfterUpdate: Boolean = false
    )

    fun trackUserId(userId: String?)

    fun setUserProperty(key: String, value: String)

    companion object {
        fun create(
                context: Context,
                firebaseAnalytics: FirebaseAnalytics,
                converter: AnalyticsConverter<AnalyticsParams, FirebaseAnalyticsParams>
        ): FirebaseTracker {
            return FirebaseTrackerImpl(context, firebaseAnalytics, converter)
        }
    }
}
