package com.telvinor.android.core.restaurantlist

/**
 * Title item of the filter page list
 * @property filterClass class, of which instances should be rendered as part of this filter title
 */
class FilterPageListTitle(val filterClass : Class<out RestaurantListTransformation<*>>)
  : FilterPageListItem()
