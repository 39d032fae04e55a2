/*
 * Defines the Facebook event calls for the restaurant list, menu, checkout and purchase steps, and
 * a factory that wraps a given AppEventsLogger.
 */
package com.telvinor.android.analytics.facebook

import com.facebook.appevents.AppEventsLogger
import com.telvinor.android.analytics.AnalyticsEventTitle
import java.math.BigDecimal
import java.util.Currency

interface FacebookTracker {

    fun trackRestaurantListPage(analyticsEvent: AnalyticsEventTitle)

    fun trackMenuPage(
            analyticsEvent: AnalyticsEventTitle,
            restaurantId: String
    )

    fun trackCheckoutPage(
            analyticsEvent: AnalyticsEventTitle,
            restaurantId: String
    )

    fun trackTransaction(
            amount: BigDecimal,
            currency: Currency,
            restaurantId: String
    )

    companion object {
        // Each call builds a new FacebookTrackerImpl around the logger passed in.
        fun create(logger: AppEventsLogger): FacebookTracker {
            return FacebookTrackerImpl(logger)
        }
    }
}
