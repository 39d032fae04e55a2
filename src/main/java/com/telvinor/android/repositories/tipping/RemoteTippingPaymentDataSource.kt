/*
 * Fetches a country's tipping payment methods over Retrofit and maps the HTTP outcome to a
 * RequestResponse. request builds a FastlyRequestManager from the helper's tipping Retrofit
 * instance, awaits the deferred call and passes the response to processResult. processResult
 * returns one of three shapes: a success carrying a list, a 304 carrying only its status, or a
 * failure carrying the raw error body.
 */
package com.telvinor.android.repositories.tipping

import com.telvinor.android.repositories.service.CoroutineDataSource
import com.telvinor.android.repositories.service.DataSourceAbstract
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.service.fastly.FastlyRequestHelper
import com.telvinor.android.repositories.service.fastly.FastlyRequestManager
import com.telvinor.android.repositories.service.requests.RequestErrorParser
import com.telvinor.android.repositories.shared.request.result.RequestResult
import com.telvinor.android.repositories.tipping.model.TippingPaymentMethodDataModel
import com.telvinor.android.repositories.tipping.model.TippingPaymentMethodDataModelList
import kotlinx.coroutines.Deferred
import retrofit2.Response
import javax.inject.Inject
import kotlinx.coroutines.CancellationException

class RemoteTippingPaymentDataSource
@Inject
constructor(private val requestHelper: FastlyRequestHelper) :
    CoroutineDataSource<TippingPaymentDataParameters, List<TippingPaymentMethodDataModel>>,
    DataSourceAbstract {
    override suspend fun request(params: TippingPaymentDataParameters): RequestResponse<List<TippingPaymentMethodDataModel>> {
        val manager = requestHelper
            .getRetrofitTippingPaymentMethods()
            .create(FastlyRequestManager::class.java)
        // Any throwable but a cancellation from the request or from processing becomes status -1 with a parsed error,
        // so nothing propagates to the caller.
        return try {
            // Along with the country code, the call sends lastModifiedDate, which
            // TippingPaymentDataParameters inherits from FastlyRequestParameters.
            val pendingResult: Deferred<Response<RequestResult>> = manager
                .getTippingPaymentMethods(
                    params.lastModifiedDate,
                    params.countryCode
                )
            processResult(pendingResult.await())
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (throwable: Throwable) {
            RequestResponse(
                statusCode = -1,
                requestError = RequestErrorParser.parse(throwable)
            )
        }
    }

    private fun processResult(response: Response<RequestResult>): RequestResponse<List<TippingPaymentMethodDataModel>> {
        val status = response.code()
        return if (response.isSuccessful) {
            // The cast expects a successful response to have a body. A null body throws here, and
            // request then turns that into status -1.
            val result = response.body() as RequestResult
            val requestError = result.requestError?.let { convertRequestError(it) }
            val emergencyMessage = result.emergencyMessage?.let { convertEmergencyMessage(it) }
            val tippingPaymentMethods: MutableList<TippingPaymentMethodDataModel> = ArrayList()
            // Methods are copied only when the body has no error, no emergency message and is the
            // list subtype. Otherwise successBody is an empty list, not null.
            if (requestError == null && emergencyMessage == null && result is TippingPaymentMethodDataModelList) {
                result.paymentMethods?.forEach {
                    tippingPaymentMethods.add(it)
                }
            }
            RequestResponse(
                statusCode = status,
                successBody = tippingPaymentMethods,
                requestError = requestError,
                emergencyMessage = emergencyMessage,
                headers = response.headers()
            )
        } else {
            // A 304 yields a response built from the status code alone, with no success body or
            // error body attached.
            if (status == 304) { // HTTP_NOT_MODIFIED
                RequestResponse<List<TippingPaymentMethodDataModel>>(status)
            } else {
                RequestResponse(statusCode = status, errorBody = response.errorBody())
            }
        }
    }
}
