/*
 * List helpers that drop sub-area responses lacking an id or name and pull out the display names,
 * keeping list order.
 */
@file:JvmName("RestaurantListSubAreaKt")

package com.telvinor.android.repositories.deliveryarea.fallback

fun List<RestaurantListSubAreaResponse>.resolve(): List<RestaurantListSubArea> =
    mapNotNull {
        it.resolve()
    }

val List<RestaurantListSubArea>.names: List<String>
    get() = map {
        it.name
    }
