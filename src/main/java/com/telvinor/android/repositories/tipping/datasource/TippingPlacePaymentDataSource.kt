/*
 * Fetches the tipping place-payment result over a Retrofit call and turns the reply into a
 * RequestResponse. The generic request entry point casts its parameters and delegates to the typed
 * overload. That overload builds a Retrofit instance from requestHelper, creates ApiRequestManager
 * and awaits its deferred response. processWsResponse then sorts the reply into a success body, an
 * in-body error, an emergency message or a raw HTTP error.
 */
package com.telvinor.android.repositories.tipping.datasource

import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.repositories.service.CoroutineDataSource
import com.telvinor.android.repositories.service.DataSourceAbstract
import com.telvinor.android.repositories.service.EmergencyMessage
import com.telvinor.android.repositories.service.IRequestParameters
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.service.api.ApiRequestManager
import com.telvinor.android.repositories.service.requests.RequestErrorParser
import com.telvinor.android.repositories.shared.request.RequestHelper
import com.telvinor.android.repositories.shared.request.result.RequestResult
import com.telvinor.android.repositories.tipping.parameters.TippingPlacePaymentParameters
import com.telvinor.android.repositories.tipping.result.TippingPlacePaymentData

import javax.inject.Inject

import kotlinx.coroutines.Deferred

import retrofit2.Response
import kotlinx.coroutines.CancellationException

class TippingPlacePaymentDataSource @Inject constructor(
    val requestHelper: RequestHelper
) : CoroutineDataSource<IRequestParameters, TippingPlacePaymentData>, DataSourceAbstract {

    override suspend fun request(parameters: IRequestParameters): RequestResponse<TippingPlacePaymentData> {
        // Callers must pass TippingPlacePaymentParameters; any other type fails this cast with
        // ClassCastException before a request is built.
        return request(parameters as TippingPlacePaymentParameters)
    }

    suspend fun request(params: TippingPlacePaymentParameters): RequestResponse<TippingPlacePaymentData> {
        val retrofitApi = requestHelper.getRetrofitTippingPlacePayment(params)

        val api = retrofitApi.create(ApiRequestManager::class.java)
        val job: Deferred<Response<RequestResult>> = api.deferred

        return try {
            processWsResponse(job.await())
        } catch (cancellation: CancellationException) {
            // Rethrown so coroutine cancellation still propagates; without this the Throwable
            // branch below would turn a cancelled call into an error response.
            throw cancellation
        } catch (t: Throwable) {
            TakeawayLog.log(t)
            // Network, parsing and casting failures, including those thrown inside
            // processWsResponse, become statusCode -1 with an error parsed from the throwable and
            // no success body.
            RequestResponse(
                statusCode = -1,
                requestError = RequestErrorParser.parse(t)
            )
        }
    }

    private fun processWsResponse(response: Response<RequestResult>): RequestResponse<TippingPlacePaymentData> {
        val code: Int = response.code()
        if (response.isSuccessful) {
            // A null body makes this cast throw, and the caller's catch turns that into a
            // statusCode -1 response.
            val data = response.body() as RequestResult
            val errorType = data.requestError?.let { convertRequestError(it) }
            val emergencyMessage: EmergencyMessage? = data.emergencyMessage?.let { convertEmergencyMessage(it) }

            // On an HTTP 2xx reply, the body carries through only when it has no error, has no
            // emergency message and is TippingPlacePaymentData. For example, a 200 reply carrying
            // an emergency message returns status 200 with emergencyMessage set and successBody
            // null.
            return RequestResponse(
                statusCode = code,
                successBody = if (errorType == null && emergencyMessage == null && data is TippingPlacePaymentData) {
                    response.body() as TippingPlacePaymentData
                } else {
                    null
                },
                errorBody = response.errorBody(),
                requestError = errorType,
                emergencyMessage = emergencyMessage
            )
        } else {
            // Non-2xx replies keep only the status code and the raw error body. The body is not
            // parsed.
            return RequestResponse(
                statusCode = code,
                errorBody = response.errorBody()
            )
        }
    }
}
