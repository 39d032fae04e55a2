/*
 * Simple XML model of one payment method with its text, value and optional banks. Non-strict
 * parsing skips unknown elements, and absent elements keep their defaults.
 */
package com.telvinor.android.repositories.tipping.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "paymentMethods", strict = false)
class TippingPaymentMethodDataModel {

    @field:Element(required = false)
    var text: String = ""

    @field:Element(required = false)
    var value: String = ""

    /**
     * The list is inline, so bank elements sit directly inside the payment method with no wrapper
     * element. If none are present, the empty default list remains.
     */
    @field:ElementList(required = false, inline = true, name = "banks")
    var banks: List<TippingBankDataModel> = arrayListOf()
}
