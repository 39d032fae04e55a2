/*
 * A checkbox transformation that passes its boolean value to filterStampCards on the list,
 * identified by the id 5.
 */
package com.telvinor.android.core.restaurantlist

import com.telvinor.android.repositories.restaurant.model.RestaurantList

class StampCardTransformation(override var currentValue: Boolean = false) : CheckboxTransformation() {

    override val transformation: (RestaurantList, Boolean) -> RestaurantList = { list, value ->
        list.filterStampCards(value)
    }

    override val id: Int = 5

    override fun withValue(value: Boolean): RestaurantListTransformation<Boolean> =
        StampCardTransformation(value).apply { counter = this@StampCardTransformation.counter }
}
