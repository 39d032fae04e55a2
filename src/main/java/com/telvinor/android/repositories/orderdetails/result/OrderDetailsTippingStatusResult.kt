/*
 * Parses the "tip" element into an OrderDetailsTippingStatus; OrderDetailsResult requires it, so a
 * null here makes the whole order fail to resolve.
 */
package com.telvinor.android.repositories.orderdetails.result

import com.telvinor.android.repositories.orderdetails.model.OrderDetailsTippingStatus
import java.math.BigDecimal
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "tip", strict = false)
internal class OrderDetailsTippingStatusResult {

    @field:Element(name = "am", required = false)
    var amount: BigDecimal? = null

    @field:Element(name = "ex", required = false)
    var expired: Int? = null

    /**
     * Both fields are required; an ex of 1 means expired, and any other number means not expired.
     */
    fun resolve(): OrderDetailsTippingStatus? {
        try {
            return OrderDetailsTippingStatus(
                amount = amount!!,
                expired = expired!!.toInt() == 1
            )
        } catch (e: Throwable) {
            return null
        }
    }

}
