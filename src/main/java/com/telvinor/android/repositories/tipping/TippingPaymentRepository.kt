/*
 * Loads a country's tipping payment methods; the nullable return lets implementations report no
 * response at all.
 */
package com.telvinor.android.repositories.tipping

import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.tipping.model.TippingPaymentMethodDataModel

interface TippingPaymentRepository {
    suspend fun getPaymentMethods(countryCode: String): RequestResponse<List<TippingPaymentMethodDataModel>>?
}
