/*
 * Simple XML binding for an address reply whose three optional tags are combined into a
 * RestaurantListAddress by resolve.
 */
package com.telvinor.android.repositories.deliveryarea.fallback

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "cp", strict = false)
class RestaurantListAddressResponse {

    @field:Element(name = "ps", required = false)
    internal var street: String? = null

    @field:Element(name = "pt", required = false)
    internal var city: String? = null

    @field:Element(name = "ptd", required = false)
    internal var postcode: String? = null

    internal fun resolve(): RestaurantListAddress? {
        // Returns null only when all three tags are absent; any single present field yields an
        // address, with the others left null.
        return if (street == null && city == null && postcode == null) {
            null
        } else {
            RestaurantListAddress(street, city, postcode)
        }
    }
}
