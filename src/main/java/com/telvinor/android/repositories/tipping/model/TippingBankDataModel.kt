/*
 * Simple XML model of one bank entry. Non-strict parsing ignores unknown elements.
 */
package com.telvinor.android.repositories.tipping.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "banks", strict = false)
class TippingBankDataModel {

    /**
     * Both elements are optional, and a missing one leaves the empty-string default.
     */
    @field:Element(required = false)
    var text: String = ""

    @field:Element(required = false)
    var value: String = ""
}
