package com.telvinor.android.repositories.googleplaces.model

import com.telvinor.android.repositories.shared.request.result.RequestResult
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * strict = false ignores unknown XML elements, and required = false leaves missing ones null
 * rather than failing the parse.
 */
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

    override fun getPostcode() = _postcode

    override fun getCity(): String? = _city
    override fun getCountry(): String? = _country

    /**
     * These three getters always return null because this XML result maps no admin area or street.
     */
    override fun getAdminArea1(): String? = null

    override fun getAdminArea2(): String? = null

    override fun getStreet(): String? = null
}
