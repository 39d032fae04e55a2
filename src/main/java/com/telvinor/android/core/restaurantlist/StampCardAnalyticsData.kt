/*
 * Carries stamp card analytics: enabled flag as text, optional restaurant count.
 */
package com.telvinor.android.core.restaurantlist

data class StampCardAnalyticsData(val enabled: String, val numberOfRestaurants: Int?)
