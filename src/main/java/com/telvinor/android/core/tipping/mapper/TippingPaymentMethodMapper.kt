/*
 * Converts tipping payment method data models into domain models. It copies text and value
 * unchanged and keeps only the banks whose text and value are both non-blank.
 */
package com.telvinor.android.core.tipping.mapper

import com.telvinor.android.core.tipping.model.TippingBank
import com.telvinor.android.core.tipping.model.TippingPaymentMethod
import com.telvinor.android.repositories.tipping.model.TippingBankDataModel
import com.telvinor.android.repositories.tipping.model.TippingPaymentMethodDataModel

import javax.inject.Inject

class TippingPaymentMethodMapper @Inject constructor() {

    fun map(paymentMethodsData: List<TippingPaymentMethodDataModel>): List<TippingPaymentMethod> = paymentMethodsData.map(::mapPaymentMethod)

    private fun mapPaymentMethod(paymentMethodData: TippingPaymentMethodDataModel): TippingPaymentMethod {
        return with(paymentMethodData) {
            TippingPaymentMethod(
                text,
                value,
                banks.filterNot { it.text.isBlank() || it.value.isBlank() }.map { mapBank(it) })
        }
    }

    private fun mapBank(paymentBankData: TippingBankDataModel): TippingBank =
        with(paymentBankData) { TippingBank(text, value) }
}
