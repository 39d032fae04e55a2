/*
 * Sealed family of restaurant-list steps, each holding an id and a mutable current value that
 * transform applies through its stored function.
 */
package com.telvinor.android.core.restaurantlist

import com.telvinor.android.repositories.restaurant.model.RestaurantList

sealed class RestaurantListTransformation<Type : Any?> : FilterPageListItem() {
    abstract val id: Int

    abstract var currentValue: Type

    /**
     * Duplicates through withValue, so each subclass decides how the new instance is built.
     */
    fun copy(): RestaurantListTransformation<Type> = withValue(currentValue)

    abstract fun withValue(value: Type): RestaurantListTransformation<Type>

    protected abstract val transformation: (RestaurantList, Type) -> RestaurantList

    /**
     * A null currentValue skips the transformation and just wraps the input in a new
     * RestaurantList.
     */
    internal fun transform(list: RestaurantList): RestaurantList =
        currentValue?.let { transformation(list, it) } ?: RestaurantList(list)
}
