/*
 * Names one event per analytics backend: resource ids for three, a literal string for Facebook.
 */
package com.telvinor.android.analytics

import androidx.annotation.StringRes

data class AnalyticsEventTitle(
    @StringRes val adjust: Int,
    @StringRes val googleAnalytics: Int,
    @StringRes val firebase: Int,
    val facebook: String
)
