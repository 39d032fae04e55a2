/*
 * Declares the Adjust event sender and its factory: create returns an AdjustTrackerImpl built from
 * a Context, the Adjust SDK instance and a converter to AdjustParams.
 */
package com.telvinor.android.analytics.adjust

import android.content.Context
import com.adjust.sdk.AdjustInstance
import com.telvinor.android.analytics.AnalyticsEventTitle
import com.telvinor.android.analytics.AnalyticsParams
import com.telvinor.android.analytics.params.converter.AnalyticsConverter

interface AdjustTracker {

    /**
     * If analyticsParams is omitted, a default-constructed AnalyticsParams is converted and sent
     * instead.
     */
    fun trackEvent(
        analyticsEventTitle: AnalyticsEventTitle,
        analyticsParams: AnalyticsParams = AnalyticsParams()

    )

    companion object {

        fun create(
            context: Context,
            adjust: AdjustInstance,
            converter: AnalyticsConverter<AnalyticsParams, AdjustParams>
        ): AdjustTracker {

            return AdjustTrackerImpl(
                context = context,
                adjust = adjust,
                converter = converter
            )
        }
    }
}
