/*
 * Base for on/off list filters; counter stays null until updateCounters stores how many
 * restaurants remain with the filter switched on.
 */
package com.telvinor.android.core.restaurantlist

import com.telvinor.android.repositories.restaurant.model.RestaurantList

sealed class CheckboxTransformation :
        RestaurantListTransformation<Boolean>(), WithCounters {

    var counter: Int? = null
        protected set

    override fun updateCounters(list: RestaurantList) {
        counter = transformation(list, true).size
    }
}
