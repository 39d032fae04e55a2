/*
 * Represents one review parsed from an "rv" element, and is the item type of the reviews list. It
 * is Serializable, so it can go through Java serialization. Its text fields stay null when their
 * elements are missing.
 */
package com.telvinor.android.repositories.restaurant.model.reviews

import com.telvinor.android.repositories.shared.request.result.RequestResult

import java.io.Serializable

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "rv", strict = false)
class RestaurantReviewItem :
    RequestResult(), Serializable {

    @field:Element(name = "nm", required = false)
    var name: String? = null

    @field:Element(name = "rm", required = false)
    var description: String? = null

    @field:Element(name = "kw", required = false)
    var quality: String? = null

    @field:Element(name = "be", required = false)
    var delivery: String? = null

    @field:Element(name = "ti", required = false)
    var time: String? = null

    /**
     * The wire value is an integer flag.
     */
    @field:Element(name = "zo", required = false)
    private var _sunday: Int? = null
    /**
     * Reads true only when the stored value equals 1, so null, 0 or any other number give false.
     * Setting it stores 1 or 0, never null.
     */
    var sunday: Boolean
        get() {
            return this._sunday.let { it != null && it == 1 }
        }
        set(value) {
            _sunday = if (value) 1 else 0
        }

    @field:Element(name = "dm", required = false)
    var orderMethod: Int? = null

    /**
     * Has no XML annotation, so parsing never sets it and it starts false.
     */
    var isLoadingElement : Boolean = false

}
