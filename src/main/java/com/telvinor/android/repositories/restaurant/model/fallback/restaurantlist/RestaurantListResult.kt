/*
 * Maps an XML response rooted at "rs" onto a RequestResult through Simple XML annotations, and
 * skips unknown elements because strict is false. Every element is optional, so an element that is
 * missing leaves its property null. The sub-area and restaurant lists are inline: they are built
 * from repeated sibling elements, with no wrapping list element.
 */
package com.telvinor.android.repositories.restaurant.model.fallback.restaurantlist

import com.telvinor.android.repositories.deliveryarea.fallback.RestaurantListAddressResponse
import com.telvinor.android.repositories.deliveryarea.fallback.RestaurantListSubAreaResponse
import com.telvinor.android.repositories.shared.request.result.RequestResult

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "rs", strict = false)
class RestaurantListResult : RequestResult() {

    @field:Element(name = "cp", required = false)
    internal var location: RestaurantListAddressResponse? = null

    @field:Element(name = "bms", required = false)
    internal var bannerMessage: RestaurantListBannerMessageResponse? = null

    /**
     * Each "bi" element becomes one entry. If none appear, the property keeps its null initial
     * value rather than becoming an empty list. The same applies to "rt" below.
     */
    @field:ElementList(name = "bi", inline = true, required = false)
    internal var restaurantListSubAreas: List<RestaurantListSubAreaResponse>? = null

    @field:ElementList(name = "rt", inline = true, required = false)
    var restaurantListItems: List<RestaurantListItemLegacy>? = null

}
