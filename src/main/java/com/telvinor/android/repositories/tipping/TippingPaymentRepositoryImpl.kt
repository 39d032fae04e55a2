/*
 * Maps the repository call onto RemoteTippingPaymentDataSource by wrapping the country code in
 * request parameters. It never returns null, because request's return type is non-null.
 */
package com.telvinor.android.repositories.tipping

import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.tipping.model.TippingPaymentMethodDataModel
import javax.inject.Inject

class TippingPaymentRepositoryImpl
@Inject
constructor(private val dataSource: RemoteTippingPaymentDataSource) :
    TippingPaymentRepository {
    override suspend fun getPaymentMethods(countryCode: String): RequestResponse<List<TippingPaymentMethodDataModel>>? {
        return dataSource.request(TippingPaymentDataParameters(countryCode))
    }
}
