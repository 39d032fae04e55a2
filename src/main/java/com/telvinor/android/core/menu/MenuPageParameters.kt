/*
 * Wraps a restaurant id as the menu page parameter; equal ids give equal instances.
 */
package com.telvinor.android.core.menu

data class MenuPageParameters(val restaurantId: String)
