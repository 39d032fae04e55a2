package com.telvinor.android.core.restaurantlist

import com.telvinor.android.repositories.restaurant.model.RestaurantList
import java.math.BigDecimal

/**
 * A filter transformation that picks restaurants by their minimum order amount
 */
class MinimumOrderAmountFilterTransformation(
    options: List<Pair<Float, Float>>,
    override var currentValue: Pair<Float, Float> = SHOW_ALL
) : RadioTransformation<Pair<Float, Float>>() {
    companion object {

        /**
         * Option that keeps all restaurants in the filtered restaurant list
         */
        val SHOW_ALL = -1f to -1f

    }

    // SHOW_ALL is always present and comes first
    override val options =
            if (options.contains(SHOW_ALL)) options else listOf(SHOW_ALL, *options.toTypedArray())

    /**
     * --- RestaurantListTransformation ---
     */
    override val id = 1

    /**
     * The SHOW_ALL pair skips filtering and wraps the whole list in a new RestaurantList.
     */
    override val transformation = transformation@{ list: RestaurantList, option: Pair<Float, Float> ->
        if (option.first == -1f && option.second == -1f)
            RestaurantList(list)
        else {
            // Going through the Float's string keeps the short decimal form: 0.1f becomes
            // BigDecimal 0.1, not 0.100000001490116…
            list.filterMinimumOrderAmount(
                BigDecimal(option.first.toString()),
                BigDecimal(option.second.toString())
            )
        }
        }

  /**
   * Counters carry over, so the new instance has counts before the next update.
   */
  override fun withValue(value: Pair<Float, Float>) =
      MinimumOrderAmountFilterTransformation(options, value).also { it.counters.putAll(counters) }
}
