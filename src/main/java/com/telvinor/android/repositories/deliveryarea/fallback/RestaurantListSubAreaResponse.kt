/*
 * Simple XML binding for a sub-area entry whose pc and da tags are declared required, converted
 * into a RestaurantListSubArea by resolve.
 */
package com.telvinor.android.repositories.deliveryarea.fallback

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "bi", strict = false)
class RestaurantListSubAreaResponse {

    @field:Element(name = "pc")
    internal var id: String? = null

    @field:Element(name = "da")
    internal var name: String? = null

    fun resolve(): RestaurantListSubArea? {
        // Copies the mutable properties into locals so the null checks smart-cast; a null id or
        // name yields null, which the list resolve drops.
        val id = id
        val name = name
        return if (id != null && name != null) {
            RestaurantListSubArea(id = id, name = name)
        } else {
            null
        }
    }
}
