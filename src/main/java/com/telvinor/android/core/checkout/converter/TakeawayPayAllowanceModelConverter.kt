/*
 * Copies takeaway-pay allowances field by field between the repository model and the checkout view
 * model, in both directions.
 */
package com.telvinor.android.core.checkout.converter

import com.telvinor.android.core.checkout.model.TakeawayPayAllowanceModelView
import com.telvinor.android.repositories.addresses.model.TakeawayPayAllowance

class TakeawayPayAllowanceModelConverter {

    /**
     * A null list gives an empty list. Each allowance becomes a view with isChecked at its false
     * default.
     */
    fun convertToView(allowances: List<TakeawayPayAllowance>?): List<TakeawayPayAllowanceModelView> {
        return allowances?.map {
            TakeawayPayAllowanceModelView(
                it.id,
                it.amount,
                it.companyName
            )
        } ?: listOf()
    }

    /**
     * isChecked has no data-model field, so the selection state is dropped here.
     */
    fun convertToDataModel(allowances: List<TakeawayPayAllowanceModelView>?): List<TakeawayPayAllowance> {
        return allowances?.map {
            TakeawayPayAllowance(
                it.id,
                it.amount,
                it.companyName
            )
        } ?: listOf()
    }

}
