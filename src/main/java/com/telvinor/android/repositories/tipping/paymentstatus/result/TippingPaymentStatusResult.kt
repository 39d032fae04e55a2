/*
 * XML body of a payment-status response, parsed with Simple XML.
 */
package com.telvinor.android.repositories.tipping.paymentstatus.result

import com.telvinor.android.repositories.shared.request.result.RequestResult
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "tps", strict = false)
class TippingPaymentStatusResult : RequestResult() {

    /**
     * Element is required by default, so a response without status fails parsing.
     */
    @field:Element(name = "status")
    var paymentStatus: String? = null
}
