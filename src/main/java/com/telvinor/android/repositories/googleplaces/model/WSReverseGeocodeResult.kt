/*
 * Maps an XML reverse geocoding reply, rooted at an ld element, onto the shared address interface;
 * unknown elements are tolerated and each mapped element may be absent, leaving its field null.
 */
package com.telvinor.android.repositories.googleplaces.model

import com.telvinor.android.repositories.shared.request.result.RequestResult
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "ld", strict = false)
class WSReverseGeocodeResult : RequestResult(), ReverseGeocodeResult {
    @field:Element(name = "tn", required = false)
    private var _city: String? = null
    @field:Element(name = "cy", required = false)
    private var _country: String? = null
    @field:Element(name = "pc", required = false)
    private var _postcode: String? = null
    @field:Element(name = "pr", required = false)
    var province: String? = null

    override val postcode get() = _postcode

    override val city: String? get() = _city
    override val country: String? get() = _country

    /**
     * This reply never fills the admin areas or street, so these stay null.
     */
    override val adminArea1: String? get() = null

    override val adminArea2: String? get() = null

    override val street: String? get() = null
}
