/*
 * Wraps the "rd" response, adding the parsed menu and a list of popular dish strings to the
 * checkout data it inherits. Either stays null when its element is missing.
 */
package com.telvinor.android.repositories.menu.model.fallback

import com.telvinor.android.repositories.restaurant.model.fallback.restaurantdatacheckout.RestaurantDataCheckoutLegacy
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "rd", strict = false)
class MenuResultLegacy : RestaurantDataCheckoutLegacy() {

    @field:Element(name = "mc", required = false)
    var menu: MenuLegacy? = null

    @field:ElementList(name = "pd", required = false)
    var popularDishes: List<String>? = null
}
