@file:JvmName("OrderDetailsProductKt")

package com.telvinor.android.repositories.orderdetails.model

/**
 * Maps all ordered products into a string in the format '$productID,$optionID,$optionID;$productID;'
 */
fun List<OrderDetailsProduct>.format() = joinToString("") { product: OrderDetailsProduct ->
    product.productId + product.additions.joinToString("") { addition -> ",${addition.additionId}" } + ";"
}
