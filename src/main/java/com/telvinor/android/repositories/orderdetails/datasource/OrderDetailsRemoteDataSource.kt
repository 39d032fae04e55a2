package com.telvinor.android.repositories.orderdetails.datasource

import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.repositories.orderdetails.model.OrderDetails
import com.telvinor.android.repositories.orderdetails.result.OrderDetailsResult
import com.telvinor.android.repositories.service.CoroutineDataSource
import com.telvinor.android.repositories.service.DataSourceAbstract
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.service.api.ApiRequestManager
import com.telvinor.android.repositories.service.requests.RequestErrorParser
import com.telvinor.android.repositories.shared.request.RequestHelper
import com.telvinor.android.repositories.shared.request.result.RequestResult

import retrofit2.Response
import kotlinx.coroutines.CancellationException

/**
 * Fetches order details over the network; every outcome but a cancellation, including failures, is
 * returned as a RequestResponse rather than thrown.
 */
class OrderDetailsRemoteDataSource(private val requestHelper: RequestHelper) : DataSourceAbstract, CoroutineDataSource<OrderDetailsRequestParameters, OrderDetails> {

    override suspend fun request(params: OrderDetailsRequestParameters): RequestResponse<OrderDetails> {
        // This sends var2 order id, var3 e-mail,
        // var4 token or client id, var5 country code, var6 sitecode and var7 1 for a guest.
        val response = requestHelper.getRetrofitOrderDetailsInstance(
            params.country.countryInternalCode,
            params.orderId,
            params.email.orEmpty(),
            params.tokenOrClientId.orEmpty(),
            params.country.sitecode.toString(),
            params.useCustomerId
        )
            .create(ApiRequestManager::class.java)
            .deferred

        // Any error but a cancellation while awaiting the call becomes a response with code -1 and a parsed request
        // error.
        return try {
            processWsResponse(params, response.await())
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (e: Throwable) {
            TakeawayLog.log(e)
            RequestResponse(statusCode = -1, requestError = RequestErrorParser.parse(e))
        }
    }

    private fun processWsResponse(params: OrderDetailsRequestParameters, response: Response<RequestResult>): RequestResponse<OrderDetails> {
        // Non-successful HTTP responses carry only the status code and raw error body, with no
        // parsed body.
        return if (response.isSuccessful) {
            (response.body() as RequestResult).let { responseBody ->

                val requestError = responseBody.requestError?.run(::convertRequestError)
                val emergencyMessage = responseBody.emergencyMessage?.run(::convertEmergencyMessage)
                // The body is kept only when the server sent neither an error nor an emergency
                // message and the payload is OrderDetailsResult; otherwise callers get those
                // messages instead.
                val body = if (requestError == null && emergencyMessage == null && responseBody is OrderDetailsResult) {
                    response.body() as OrderDetailsResult
                } else {
                    null
                }

                RequestResponse(
                    statusCode = response.code(),
                    successBody = body?.resolve(params.orderId),
                    errorBody = response.errorBody(),
                    requestError = requestError,
                    emergencyMessage = emergencyMessage
                )
            }
        } else RequestResponse(statusCode = response.code(), errorBody = response.errorBody())
    }
}
