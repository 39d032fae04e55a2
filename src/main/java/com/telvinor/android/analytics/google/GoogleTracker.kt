/*
 * Declares event tracking routed through Google Tag Manager. The factory wires up a Context for
 * name lookup, the GTMContainerService and a converter from AnalyticsParams to
 * GoogleAnalyticsParams.
 */
package com.telvinor.android.analytics.google

import android.content.Context
import com.telvinor.android.analytics.AnalyticsEventTitle
import com.telvinor.android.analytics.AnalyticsParams
import com.telvinor.android.analytics.google.tagmanager.GTMContainerService
import com.telvinor.android.analytics.params.converter.AnalyticsConverter

interface GoogleTracker {

    /**
     * clearAfterUpdate defaults to false and is handed to the container service unchanged.
     */
    fun trackEvent(
            analyticsEvent: AnalyticsEventTitle,
            params: AnalyticsParams,
            clearAfterUpdate: Boolean = false
    )

    companion object {
        fun create(
                context: Context,
                gtmService: GTMContainerService,
                converter: AnalyticsConverter<AnalyticsParams, GoogleAnalyticsParams>
        ): GoogleTracker {
            return GoogleTrackerImpl(context, gtmService, converter)
        }
    }
}
