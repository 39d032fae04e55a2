/*
 * Sends one Adjust event per trackEvent call. The event token is resolved from a string resource,
 * and the params are converted to AdjustParams. Callback pairs and then partner pairs are copied
 * onto the event before it is handed to the Adjust instance.
 */
package com.telvinor.android.analytics.adjust

import android.content.Context
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.AdjustInstance
import com.telvinor.android.analytics.AnalyticsEventTitle
import com.telvinor.android.analytics.AnalyticsParams
import com.telvinor.android.analytics.params.converter.AnalyticsConverter

class AdjustTrackerImpl(
    private val context: Context,
    val adjust : AdjustInstance,
    private val converter: AnalyticsConverter<AnalyticsParams, AdjustParams>
) : AdjustTracker {

    override fun trackEvent(analyticsEventTitle: AnalyticsEventTitle, analyticsParams: AnalyticsParams) {
        // analyticsEventTitle.adjust is passed to getString, so it must be a valid string resource
        // id; otherwise getString throws.
        val event = AdjustEvent(context.getString(analyticsEventTitle.adjust))

        val adjustParams = converter.convert(analyticsParams)

        adjustParams.adjustCallbackParams.forEach { (key, value) ->
            event.addCallbackParameter(key, value)
        }

        adjustParams.adjustPartnerParams.forEach { (key, value) ->
            event.addPartnerParameter(key, value)
        }

        adjust.trackEvent(event)
    }
}
