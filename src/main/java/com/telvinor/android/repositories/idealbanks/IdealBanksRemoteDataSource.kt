/*
 * Loads an IdealBanksResult for a restaurant id and maps the HTTP response into a RequestResponse.
 * request builds the API from RequestHelper, awaits the deferred call and hands the response to
 * processWsResponse. The success body is set only for a successful status whose payload has no
 * request error or emergency message and is an IdealBanksResult.
 */
package com.telvinor.android.repositories.idealbanks

import com.telvinor.android.repositories.service.CoroutineDataSource
import com.telvinor.android.repositories.service.DataSourceAbstract
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.service.api.ApiRequestManager
import com.telvinor.android.repositories.shared.request.RequestHelper
import com.telvinor.android.repositories.shared.request.result.RequestResult
import retrofit2.Response

class IdealBanksRemoteDataSource(private val requestHelper: RequestHelper) : DataSourceAbstract,
        CoroutineDataSource<IdealBanksRequestParameters, IdealBanksResult> {

    override suspend fun request(params: IdealBanksRequestParameters): RequestResponse<IdealBanksResult> {
        val api = requestHelper
            .getRetrofitBanksInstance(params.restaurantId)
            .create(ApiRequestManager::class.java)
        // There is no try/catch here, so any exception from the call or from processing,
        // cancellation included, reaches the caller.
        return api.deferred.await().let { processWsResponse(it) }
    }

    private fun processWsResponse(response: Response<RequestResult>): RequestResponse<IdealBanksResult> {
        val statusCode = response.code()
        if (response.isSuccessful) {
            // A successful response with a null body fails this cast and throws to the caller.
            val result = response.body() as RequestResult
            val resultRequestError = result.requestError?.let { convertRequestError(it) }
            val resultEmergencyMessage =
                result.emergencyMessage?.let { convertEmergencyMessage(it) }
            val resultBody =
                if (resultRequestError == null && resultEmergencyMessage == null && result is IdealBanksResult) {
                    result
                } else null
            return RequestResponse(
                statusCode = statusCode,
                successBody = resultBody,
                errorBody = response.errorBody(),
                requestError = resultRequestError,
                emergencyMessage = resultEmergencyMessage
            )
        }
        // Non-successful statuses carry only the code and the raw error body.
        return RequestResponse(statusCode = statusCode, errorBody = response.errorBody())
    }
}
