/*
 * Holds one pending item, either an event with its params or a user id, and sends it to the chosen
 * trackers. trackEvent and trackUser each store their item, clear the other one and return this. A
 * call chain such as trackEvent(...).with(FIREBASE_ANALYTICS) therefore sends only the item from
 * the last of those two calls. with then dispatches that item and resets all pending state. User
 * properties skip this queue and go straight to the Firebase tracker.
 */
package com.telvinor.android.analytics

import com.telvinor.android.analytics.adjust.AdjustTracker
import com.telvinor.android.analytics.google.FirebaseTracker
import com.telvinor.android.analytics.google.GoogleTracker

class AnalyticsProxy(
    private val adjustTracker: AdjustTracker,
    private val googleTracker: GoogleTracker,
    private val firebaseTracker: FirebaseTracker
) {
    companion object {
        const val COUNTRY = "country"
        const val APP_NAME = "appName"
        const val LOGGED_IN = "isLoggedIn"
    }

    /**
     * Set only by trackEvent; it is null whenever a user id is pending instead.
     */
    private var analyticalData: AnalyticalData? = null
    /**
     * Forwarded only to the Google and Firebase trackers, never to Adjust, and reset to false
     * after each dispatch.
     */
    private var clearAfterUpdate = false
    class UserId(val value: String?)
    private var userId: UserId? = null

    /**
     * Nulls any pending user id, so a trackUser call made earlier in the chain is dropped.
     */
    fun trackEvent(eventTitle: AnalyticsEventTitle, params: AnalyticsParams, clearAfterUpdate:Boolean = false): AnalyticsProxy {
        analyticalData = AnalyticalData(eventTitle, params)
        this.clearAfterUpdate = clearAfterUpdate
        userId = null
        return this
    }

    /**
     * Wraps even a null id, so the wrapper itself still counts as pending and is sent as null.
     */
    fun trackUser(userId: String?): AnalyticsProxy {
        this.userId = UserId(userId)
        analyticalData = null
        return this
    }

    /**
     * Each listed solution gets the item, so a duplicate such as with(ADJUST, ADJUST) sends the
     * event twice.
     */
    fun with(vararg analyticsSolutions: AnalyticsSolutions) {
        // Throws if neither trackEvent nor trackUser was called since the last dispatch, including
        // a second with on the same chain.
        if (analyticalData == null && userId == null) {
            throw IllegalArgumentException("analyticalData object is null")
        }
        // Only the Firebase branch acts on a user id.
        userId?.let { userIdThatNotNull ->
            for (solutions in analyticsSolutions) {
                when (solutions) {
                    AnalyticsSolutions.GOOGLE_ANALYTICS -> {
                    }
                    AnalyticsSolutions.FIREBASE_ANALYTICS -> {
                        firebaseTracker.trackUserId(userIdThatNotNull.value)
                    }
                    AnalyticsSolutions.ADJUST -> {

                    }
                }
            }
        }
        analyticalData?.let { analyticalDataThatNotNull ->
            for (solutions in analyticsSolutions) {
                when (solutions) {
                    AnalyticsSolutions.GOOGLE_ANALYTICS -> {
                        googleTracker.trackEvent(analyticalDataThatNotNull.eventTitle, analyticalDataThatNotNull.params, clearAfterUpdate)
                    }
                    AnalyticsSolutions.FIREBASE_ANALYTICS -> {
                        firebaseTracker.trackEvent(analyticalDataThatNotNull.eventTitle, analyticalDataThatNotNull.params, clearAfterUpdate)
                    }
                    AnalyticsSolutions.ADJUST -> {
                        adjustTracker.trackEvent(analyticalDataThatNotNull.eventTitle, analyticalDataThatNotNull.params)
                    }
                }
            }
        }
        // Runs only if no tracker threw; otherwise the pending item stays for the next with call.
        clearData()
    }

    private fun clearData() {
        analyticalData = null
        clearAfterUpdate = false
        userId = null
    }

    /**
     * These setters write Firebase user properties at once and do not touch the pending event or
     * user id.
     */
    fun setCountry(country: String) {
        firebaseTracker.setUserProperty(COUNTRY, country)
    }

    fun setAppName(appName: String) {
        firebaseTracker.setUserProperty(APP_NAME, appName)
    }

    fun setLoginStatus(authMethod: String) {
        firebaseTracker.setUserProperty(LOGGED_IN, authMethod)
    }
}
