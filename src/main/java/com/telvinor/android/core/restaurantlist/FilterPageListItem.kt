package com.telvinor.android.core.restaurantlist

/**
 * Item of the filter page list: a title, a filter or the reset button
 */
sealed class FilterPageListItem
