/*
 * Sends events to FirebaseAnalytics under the name found in the title's firebase string resource.
 * The parameters pass through the converter and then toBundle. User id and user property calls go
 * straight to the FirebaseAnalytics instance.
 */
package com.telvinor.android.analytics.google

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.telvinor.android.analytics.AnalyticsEventTitle
import com.telvinor.android.analytics.AnalyticsParams
import com.telvinor.android.analytics.toBundle
import com.telvinor.android.analytics.params.converter.AnalyticsConverter

class FirebaseTrackerImpl(
        private val context: Context,
        private val firebaseAnalytics: FirebaseAnalytics,
        private val converter: AnalyticsConverter<AnalyticsParams, FirebaseAnalyticsParams>
) : FirebaseTracker {

    override fun trackEvent(
            analyticsEvent: AnalyticsEventTitle,
            analyticsParams: AnalyticsParams,
            clearAfterUpdate: Boolean
    ) {
        // The firebase field must be a valid string resource id, because getString throws
        // otherwise and nothing is logged.
        firebaseAnalytics.logEvent(context.getString(analyticsEvent.firebase), converter.convert(analyticsParams).toBundle())
    }

    override fun trackUserId(userId: String?) {
        firebaseAnalytics.setUserId(userId)
    }

    override fun setUserProperty(key: String, value: String) {
        firebaseAnalytics.setUserProperty(key, value)
    }
}
