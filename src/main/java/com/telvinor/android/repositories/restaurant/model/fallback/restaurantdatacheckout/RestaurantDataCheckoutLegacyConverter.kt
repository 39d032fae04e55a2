package com.telvinor.android.repositories.restaurant.model.fallback.restaurantdatacheckout

import com.telvinor.android.repositories.restaurant.model.Restaurant
import com.telvinor.android.repositories.time.Availability
import java.text.ParseException
import javax.inject.Inject

class RestaurantDataCheckoutLegacyConverter @Inject constructor() {

    @Throws(ParseException::class)
    fun convertRestaurant(restaurantLegacy: RestaurantDataCheckoutLegacy): Restaurant {

        // The four delivery and pickup time lists go into one Availability passed to Restaurant.
        val availability = Availability(
            deliveryTimes = restaurantLegacy.deliveryTimes,
            deliveryExceptionTimes = restaurantLegacy.deliveryExceptionTimes,
            pickupTimes = restaurantLegacy.pickupTimes,
            pickupExceptionTimes = restaurantLegacy.pickupExceptionTimes
        )
        // posStatus takes polygonStatus, and logo and headerImage take the URL fields; the rest
        // copy by the same name.
        return Restaurant(
            id = restaurantLegacy.id,
            orderMode = restaurantLegacy.orderMode,
            name = restaurantLegacy.name,
            franchise = restaurantLegacy.franchise,
            restaurantInfo = restaurantLegacy.restaurantInfo,
            rating = restaurantLegacy.rating,
            ratingCount = restaurantLegacy.ratingCount,
            address = restaurantLegacy.address,
            logo = restaurantLegacy.logoImageUrl,
            headerImage = restaurantLegacy.headerImageUrl,
            deliveryAreas = restaurantLegacy.deliveryAreas,
            availability = availability,
            paymentMethods = restaurantLegacy.paymentMethods,
            allowsTipping = restaurantLegacy.allowsTipping,
            posStatus = restaurantLegacy.polygonStatus,
            distance = restaurantLegacy.distance,
            hasFoodTracker = restaurantLegacy.hasFoodTracker,
            isOnline = restaurantLegacy.isOnline,
            tipDistributionPolicy = restaurantLegacy.tipDistributionPolicy
        ).also {
            // Opening status is not a constructor argument, so it is set on the built Restaurant
            // before it is returned.
            it.updateOpeningStatus(
                deliveryOpeningStatus = restaurantLegacy.deliveryOpeningStatus,
                pickupOpeningStatus = restaurantLegacy.pickupOpeningStatus
            )
        }
    }
}
