/*
 * Holds the delivery-cost and minimum-order-amount lists, each made of float pairs.
 */
package com.telvinor.android.repositories.config.country

data class FilterConfiguration(
    val deliveryCosts: List<Pair<Float, Float>>,
    val minimumOrderAmount: List<Pair<Float, Float>>
)
