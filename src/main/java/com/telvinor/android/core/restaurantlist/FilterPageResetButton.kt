package com.telvinor.android.core.restaurantlist

/**
 * Reset button item, the last row of the filter page list
 */
object FilterPageResetButton : FilterPageListItem()
