/*
 * Root model of the tipping payment-methods reply. It extends RequestResult, so it can travel
 * through the shared request pipeline while holding the parsed payment methods.
 */
package com.telvinor.android.repositories.tipping.model

import com.telvinor.android.repositories.shared.request.result.RequestResult

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "tpm", strict = false)
class TippingPaymentMethodDataModelList : RequestResult() {

    /**
     * The list is inline, so each paymentMethods element repeats directly under the root. If none
     * appear, the list stays empty.
     */
    @field:ElementList(required = false, inline = true, name = "paymentMethods")
    var paymentMethods: List<TippingPaymentMethodDataModel> = arrayListOf()
}
