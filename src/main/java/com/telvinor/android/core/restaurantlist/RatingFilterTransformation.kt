package com.telvinor.android.core.restaurantlist

import com.telvinor.android.repositories.restaurant.model.RestaurantList

/**
 * A filter transformation that keeps the restaurants with at least the selected rating
 */
class RatingFilterTransformation(
    override var currentValue: Int = 0
) : RatingBarTransformation() {

    /**
     * --- RestaurantListTransformation ---
     */
    override val id = 3

    override val transformation = transformation@{ list: RestaurantList, option: Int -> list.filterMinimumRating(option) }

  /**
   * Copies the current counts so the new instance keeps them until updateCounters runs again.
   */
  override fun withValue(value: Int) = RatingFilterTransformation(value).also { it.counters.addAll(counters) }
}
