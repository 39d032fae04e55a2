/*
 * Labels each tracked screen with its display name and finds a screen back from that label.
 */
package com.telvinor.android.analytics

enum class AnalyticsScreenName(val screenName: String) {
    LOGIN("Login"),
    SIDEBAR("Side bar"),
    CHECKOUT("Checkout"),
    UNDEFINED("-");

    companion object {
        private val map = values().associateBy(AnalyticsScreenName::screenName)
        /**
         * Returns null for any unknown label; for example "Side bar" gives SIDEBAR, and "side bar"
         * gives null.
         */
        operator fun get(screenName: String) = map[screenName]
    }
}
