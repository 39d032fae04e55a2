/*
 * Bundles the menu, restaurant and impressum that a menu page needs. The impressum is nullable, so
 * a page can exist without one.
 */
package com.telvinor.android.core.menu

import com.telvinor.android.repositories.impressum.Impressum
import com.telvinor.android.repositories.menu.model.Menu
import com.telvinor.android.repositories.restaurant.model.Restaurant

data class MenuPageData(val menu: Menu, val restaurant: Restaurant, val impressum: Impressum?)
