/*
 * Reads the dm and pm texts of a bms XML element and hands them on as a
 * RestaurantListBannerMessage.
 */
package com.telvinor.android.repositories.restaurant.model.fallback.restaurantlist

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "bms", strict = false)
class RestaurantListBannerMessageResponse {
    @field:Element(name = "dm", required = false)
    internal var deliveryMessage: String? = null

    @field:Element(name = "pm", required = false)
    internal var pickupMessage: String? = null

    /**
     * Copies both texts as they are, nulls included.
     */
    internal fun resolve() =
        RestaurantListBannerMessage(deliveryMessage, pickupMessage)
}
