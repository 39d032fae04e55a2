/*
 * Hands each tipping payment request straight to the injected data source and returns its response
 * unchanged. Nothing is cached, mapped or retried, and the declared result is nullable, so a null
 * from the data source reaches the caller as it is.
 */
package com.telvinor.android.repositories.tipping

import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.tipping.datasource.TippingPlacePaymentDataSource
import com.telvinor.android.repositories.tipping.parameters.TippingPlacePaymentParameters
import com.telvinor.android.repositories.tipping.result.TippingPlacePaymentData
import javax.inject.Inject

class PlaceTippingPaymentRemoteRepository @Inject constructor(
    private val tippingPlacePaymentDataSource: TippingPlacePaymentDataSource
) : PlaceTippingPaymentRepository {

    override suspend fun requestTippingPayment(params: TippingPlacePaymentParameters): RequestResponse<TippingPlacePaymentData>? =
        tippingPlacePaymentDataSource.request(params)
}
