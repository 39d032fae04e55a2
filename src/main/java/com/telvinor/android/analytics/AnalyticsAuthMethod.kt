/*
 * Lists login methods, each carrying the string reported to analytics.
 */
package com.telvinor.android.analytics

enum class AnalyticsAuthMethod(val value: String) {
    NOT_LOGGED_IN("not loggedIn"),
    FACEBOOK("facebook"),
    EMAIL("email"),
    GOOGLE("google"),
    SIGNED_OUT("signed out");


    companion object {
        private val map = AnalyticsAuthMethod.values().associateBy(AnalyticsAuthMethod::value)
        /**
         * Maps a reported string back to its member by exact match, returning null when none
         * matches.
         */
        fun get(screenName: String): AnalyticsAuthMethod? = map[screenName]
    }
}
