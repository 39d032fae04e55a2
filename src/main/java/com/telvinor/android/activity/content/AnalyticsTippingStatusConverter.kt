/*
 * Converts the tipping card state into a payment status for analytics. SUCCESS, CANCELLED and
 * FAILED carry over by name, and any other card state is reported as NOT_SELECTED.
 */
package com.telvinor.android.activity.content

import com.telvinor.android.analytics.AnalyticsPaymentStatus
import com.telvinor.android.ui.widget.CardState
import javax.inject.Inject

class AnalyticsTippingStatusConverter @Inject constructor() {

    fun convert(tippingStatus: CardState) = when (tippingStatus) {
        CardState.SUCCESS -> AnalyticsPaymentStatus.SUCCESS
        CardState.CANCELLED -> AnalyticsPaymentStatus.CANCELLED
        CardState.FAILED -> AnalyticsPaymentStatus.FAILED
        else -> AnalyticsPaymentStatus.NOT_SELECTED
    }

}
