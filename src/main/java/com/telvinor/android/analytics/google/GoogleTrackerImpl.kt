/*
 * Turns each tracked event into a Tag Manager push. The event name comes from the title's
 * googleAnalytics string resource, the converter reshapes the params, and the clear flag passes
 * straight through.
 */
package com.telvinor.android.analytics.google

import android.content.Context
import com.telvinor.android.analytics.AnalyticsEventTitle
import com.telvinor.android.analytics.AnalyticsParams
import com.telvinor.android.analytics.google.tagmanager.GTMContainerService
import com.telvinor.android.analytics.params.converter.AnalyticsConverter

class GoogleTrackerImpl(
        private val context: Context,
        private val gtmService: GTMContainerService,
        private val converter: AnalyticsConverter<AnalyticsParams, GoogleAnalyticsParams>
) : GoogleTracker {

    override fun trackEvent(
            analyticsEvent: AnalyticsEventTitle,
            params: AnalyticsParams,
            clearAfterUpdate: Boolean
    ) {
        // The name and converted params are computed before pushEvent runs, so a missing resource
        // fails before any push.
        gtmService.pushEvent(
                context.getString(analyticsEvent.googleAnalytics),
                converter.convert(params),
                clearAfterUpdate
        )
    }
}
