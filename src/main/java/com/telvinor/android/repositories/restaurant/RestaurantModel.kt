/*
 * Gives models a default way to pick the opening status for an order mode, treating a missing
 * status as OPEN.
 */
package com.telvinor.android.repositories.restaurant

import com.telvinor.android.repositories.enums.OpeningStatus
import com.telvinor.android.repositories.enums.OrderMode

interface RestaurantModel {
    val pickupOpeningStatus: OpeningStatus?
    val deliveryOpeningStatus: OpeningStatus?

    fun getOpeningStatus(orderMode: OrderMode): OpeningStatus {
        // This only prints a warning; a null status still falls through to OPEN below.
        if (deliveryOpeningStatus == null || pickupOpeningStatus == null) {
            println("Call validateOpeningStatus first!")
        }

        // Modes other than DELIVERY and PICKUP are always OPEN.
        return when (orderMode) {
            OrderMode.DELIVERY -> deliveryOpeningStatus ?: OpeningStatus.OPEN
            OrderMode.PICKUP -> pickupOpeningStatus ?: OpeningStatus.OPEN
            else -> OpeningStatus.OPEN
        }
    }
}
