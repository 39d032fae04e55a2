/*
 * Passes a tipping payment status request to the injected data source and returns its response as
 * is. Unlike the place payment repository, the declared result here is not nullable.
 */
package com.telvinor.android.repositories.tipping.paymentstatus.repository

import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.tipping.paymentstatus.datasource.TippingPaymentStatusDataSource
import com.telvinor.android.repositories.tipping.paymentstatus.parameters.TippingPaymentStatusParameters
import com.telvinor.android.repositories.tipping.paymentstatus.result.TippingPaymentStatusResult
import javax.inject.Inject

class TippingPaymentStatusRemoteRepository @Inject constructor(
    private val tippingPaymentStatusDataSource: TippingPaymentStatusDataSource
) : TippingPaymentStatusRepository {

    override suspend fun requestTippingPaymentStatus(
        params: TippingPaymentStatusParameters
    ): RequestResponse<TippingPaymentStatusResult> = tippingPaymentStatusDataSource.request(params)
}
