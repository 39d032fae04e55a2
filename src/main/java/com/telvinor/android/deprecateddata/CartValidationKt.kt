/*
 * Maps each restaurant to the cart products that the given order mode can't serve, and formats
 * that map as text. Carts are looked up by restaurant id. Only restaurants offering
 * DELIVERY_AND_PICKUP that have a non-empty cart are checked. Restaurants with nothing unservable
 * are dropped, and a null restaurant list yields an empty map.
 */
@file:JvmName("CartValidationKt")

package com.telvinor.android.deprecateddata

import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.restaurant.model.RestaurantList
import com.telvinor.android.repositories.restaurant.model.RestaurantListItem

fun getUnavailableProducts(
    restaurants: RestaurantList?,
    carts: Map<String, Cart>,
    orderMode: OrderMode
): Map<RestaurantListItem, List<Product>> {
    return restaurants?.asSequence()
        ?.filter { carts[it.id]?.productList?.isNotEmpty() == true }
        ?.filter { it.orderMode == OrderMode.DELIVERY_AND_PICKUP }
        ?.mapNotNull { restaurant ->
            carts[restaurant.id]?.let { cart ->
                val products = cart.productList.filter { product ->
                    val productOrderMode =
                        product.selectedSize.deliveryMethod?.toIntOrNull()?.let {
                            OrderMode.getValue(it)
                        } ?: OrderMode.DELIVERY_AND_PICKUP

                    orderMode.doesntSupport(productOrderMode)
                }
                if (products.isNotEmpty()) {
                    restaurant to products
                } else {
                    null
                }
            }
        }
        ?.toMap() ?: emptyMap()
}

/**
 * Each line is the restaurant name followed by its product names, with duplicates by size id
 * removed, and restaurants are separated by a blank line.
 */
fun Map<RestaurantListItem, List<Product>>.getString(): String {
    return keys.joinToString("\n\n") { restaurant ->
        "${restaurant.name}: ${
            get(restaurant)
                ?.distinctBy { product -> product.selectedSize.sizeid }
                ?.joinToString(", ") { product -> product.name }
        }"
    }
}
