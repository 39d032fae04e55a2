/*
 * Turns a deserialized legacy checkout restaurant into the app's Restaurant model. The legacy
 * object's delivery and pickup schedule getters are gathered into one Availability, and most other
 * fields are copied across. Opening status is not passed to the constructor; it is set on the new
 * instance afterwards.
 */
package com.telvinor.android.repositories.restaurant.model.fallback.restaurantdatacheckout

import com.telvinor.android.repositories.restaurant.model.Restaurant
import com.telvinor.android.repositories.time.Availability
import java.text.ParseException
import javax.inject.Inject

class RestaurantDataCheckoutLegacyConverter @Inject constructor() {

    /**
     * Declared so Java callers must handle a ParseException; if one escapes, no Restaurant is
     * returned.
     */
    @Throws(ParseException::class)
    fun convertRestaurant(restaurantLegacy: RestaurantDataCheckoutLegacy): Restaurant {

        // Regular and exception times for both modes go into one Availability, so delivery and
        // pickup schedules travel together into the Restaurant.
        val availability = Availability(
            deliveryTimes = restaurantLegacy.getDeliveryTimes(),
            exceptionDeliveryTimes = restaurantLegacy.getDeliveryExceptionTimes(),
            pickupTimes = restaurantLegacy.getPickupTimes(),
            exceptionPickupTimes = restaurantLegacy.getPickupExceptionTimes()
        )
        // The fields copy by the same name.
        return Restaurant(
            id = restaurantLegacy.id,
            orderMode = restaurantLegacy.orderMode,
            name = restaurantLegacy.name,
            franchise = restaurantLegacy.franchise,
            restaurantInfo = restaurantLegacy.restaurantInfo,
            rating = restaurantLegacy.rating,
            ratingCount = restaurantLegacy.ratingCount,
            address = restaurantLegacy.address,
            logoImageUrl = restaurantLegacy.logoImageUrl,
            headerImageUrl = restaurantLegacy.headerImageUrl,
            deliveryAreas = restaurantLegacy.getDeliveryAreas(),
            availability = availability,
            paymentMethods = restaurantLegacy.paymentMethods,
            allowsTipping = restaurantLegacy.allowsTipping,
            polygonStatus = restaurantLegacy.polygonStatus,
            distance = restaurantLegacy.distance,
            hasFoodTracker = restaurantLegacy.hasFoodTracker,
            isOnline = restaurantLegacy.isOnline(),
            tipDistributionPolicy = restaurantLegacy.tipDistributionPolicy
        ).also {
            // Runs inside also before the instance is returned, so callers never receive a
            // Restaurant without the legacy opening statuses applied.
            it.updateOpeningStatus(
                deliveryOpeningStatus = restaurantLegacy.deliveryOpeningStatus,
                pickupOpeningStatus = restaurantLegacy.pickupOpeningStatus
            )
        }
    }
}
