/*
 * Formats a transformation as its class simple name and current value, the same text
 * confirmFilters logs per filter.
 */
package com.telvinor.android.core.restaurantlist

internal object TransformationLabel : (RestaurantListTransformation<*>) -> String {
    override fun invoke(transformation: RestaurantListTransformation<*>): String =
        "${transformation.javaClass.simpleName}: ${transformation.currentValue}"
}
