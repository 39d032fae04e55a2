/*
 * Parsed XML holding a place's tip payment data; every element is optional, so any field may be
 * null.
 */
package com.telvinor.android.repositories.tipping.result

import com.telvinor.android.repositories.shared.request.result.RequestResult
import org.simpleframework.xml.Element
import org.simpleframework.xml.Path
import org.simpleframework.xml.Root

/**
 * strict = false makes the parser ignore unknown elements.
 */
@Root(name = "tpp", strict = false)
class TippingPlacePaymentData : RequestResult() {
    /**
     * Reference and code come from inside a nested data element, while url, type and invoiceKey
     * sit directly under the root.
     */
    @field:Element(name = "reference", required = false)
    @field:Path("data")
    var directPaymentReference: String? = null
    @field:Element(name = "code", required = false)
    @field:Path("data")
    var directPaymentCode: String? = null
    @field:Element(name = "url", required = false)
    var paymentUrl: String? = null
    @field:Element(name = "type", required = false)
    var type: String? = null
    @field:Element(name = "invoiceKey", required = false)
    var invoiceKey: String? = null
}
