/*
 * Lists the price and availability changes that a switch to delivery would cause.
 */
package com.telvinor.android.activity.basket

data class PickupWarningMessage(
    val productPriceChanges: List<ProductPriceChange>,
    val productAvailabilityChanges: List<ProductAvailabilityChange>
)
