/*
 * Base for transformations whose value is picked from an options list.
 */
package com.telvinor.android.core.restaurantlist

sealed class SpinnerTransformation<Type> : RestaurantListTransformation<Type>() {
    abstract val options: List<Type>
}
