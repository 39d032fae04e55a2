/*
 * Forwards tracking calls to the Facebook AppEventsLogger under each event title's facebook name.
 * Menu, checkout and purchase calls attach a bundle holding the restaurant id, while the list page
 * sends the event with no parameters.
 */
package com.telvinor.android.analytics.facebook

import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import com.telvinor.android.analytics.AnalyticsEventTitle
import java.math.BigDecimal
import java.util.Currency

class FacebookTrackerImpl(private val logger: AppEventsLogger) : FacebookTracker {

    override fun trackRestaurantListPage(analyticsEvent: AnalyticsEventTitle) {
        logger.logEvent(analyticsEvent.facebook)
    }

    override fun trackMenuPage(analyticsEvent: AnalyticsEventTitle, restaurantId: String) {
        val bundle = generateEventBundle(restaurantId)
        logger.logEvent(analyticsEvent.facebook, bundle)
    }

    override fun trackCheckoutPage(analyticsEvent: AnalyticsEventTitle, restaurantId: String) {
        val bundle = generateEventBundle(restaurantId)
        logger.logEvent(analyticsEvent.facebook, bundle)
    }

    override fun trackTransaction(amount: BigDecimal, currency: Currency, restaurantId: String) {
        val bundle = generateEventBundle(restaurantId)
        // Purchases go through logPurchase, so amount and currency are sent as purchase values
        // beside the bundle.
        logger.logPurchase(amount, currency, bundle)
    }

    /**
     * Builds a new Bundle per call, so no event reuses another's parameters.
     */
    private fun generateEventBundle(restaurantId: String): Bundle {
        return Bundle().also {
            it.putString("fb_content_id", restaurantId)
        }
    }
}
