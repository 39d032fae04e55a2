/*
 * Performs the remote voucher check. The parameters go to the request helper, which builds a
 * Retrofit client, and its ApiRequestManager call emits an HTTP response that is mapped into a
 * RequestResponse. A successful response carries a converted Voucher only when the body has no
 * request error, has no emergency message and is a VoucherLegacy. A failed response carries only
 * the status code and the raw error body.
 */
package com.telvinor.android.repositories.voucher.datasources

import com.telvinor.android.repositories.service.DataSourceAbstract
import com.telvinor.android.repositories.service.IDataSource
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.service.api.ApiRequestManager
import com.telvinor.android.repositories.shared.request.RequestHelper
import com.telvinor.android.repositories.shared.request.result.RequestResult
import com.telvinor.android.repositories.voucher.fallback.VoucherConverter
import com.telvinor.android.repositories.voucher.fallback.VoucherLegacy
import com.telvinor.android.repositories.voucher.model.Voucher

import retrofit2.Response

import rx.Observable

class VoucherRemoteDataSource constructor(val requestHelper: RequestHelper) : DataSourceAbstract, IDataSource<VoucherParameters, Voucher> {

    override fun request(params: VoucherParameters): Observable<RequestResponse<Voucher>> {
        return requestHelper.getRetrofitCheckVoucher(
                params.voucherCode,
                params.siteCode,
                params.restaurantId,
                params.emailAddress,
                params.customerId,
                params.productIds
        ).create(ApiRequestManager::class.java).getData()
                .map { processWsResponse(it) }
    }

    private fun processWsResponse(it: Response<RequestResult>): RequestResponse<Voucher> {
        with(it) {
            val code = code()
            return if (this.isSuccessful) {
                // A null body makes this cast throw, and the map operator turns that into an error
                // on the Observable.
                with(this.body() as RequestResult) {
                    val requestError = this.requestError?.let { convertRequestError(it) }
                    val newEmergencyMessage = this.emergencyMessage?.let { convertEmergencyMessage(it) }
                    return RequestResponse(
                            statusCode = code,
                            successBody = if (requestError == null && newEmergencyMessage == null && this is VoucherLegacy) {
                                VoucherConverter().convertVoucher(this)
                            } else
                                null,
                            errorBody = null,
                            requestError = requestError,
                            emergencyMessage = newEmergencyMessage
                    )
                }
            } else {
                // The non-success status code is passed through so callers can tell the kind of
                // failure.
                return RequestResponse(
                        statusCode = code,
                        errorBody = this.errorBody()
                )
            }
        }
    }
}
