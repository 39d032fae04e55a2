package com.telvinor.android.core.restaurantlist

import com.telvinor.android.repositories.restaurant.model.RestaurantList
import com.telvinor.android.repositories.utils.applyForEach

fun List<RestaurantListTransformation<*>>.withUpdatedCounters(
    list: RestaurantList
) = applyForEach(this) {
    // Counters are computed on the list after every other transformation, never this one.
    if (it is WithCounters) {
        val newList = filter { transformation ->
            transformation !== it
        }.fold(RestaurantList(list)) { accList, transformation ->
            transformation.transform(accList)
        }
        it.updateCounters(newList)
    }
}
