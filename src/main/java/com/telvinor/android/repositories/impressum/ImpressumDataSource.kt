/*
 * Fetches a restaurant's impressum and wraps the outcome in a RequestResponse. request builds a
 * request manager, awaits the call with the last-modified date and restaurant id, and hands the
 * HTTP response to processWsResponse. That method sorts the response into a success body, a
 * bodiless 304, or an error body. Failures thrown during the call become a response with status -1
 * and a parsed request error, while coroutine cancellation is rethrown. getFastlyUrl gives the
 * string the repository uses as its cache key.
 */
package com.telvinor.android.repositories.impressum

import android.util.Log
import com.telvinor.android.repositories.service.CoroutineDataSource
import com.telvinor.android.repositories.service.DataSourceAbstract
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.service.fastly.FastlyRequestHelper
import com.telvinor.android.repositories.service.fastly.FastlyRequestManager
import com.telvinor.android.repositories.service.requests.RequestErrorParser
import com.telvinor.android.repositories.shared.request.result.RequestResult
import retrofit2.Response
import kotlinx.coroutines.CancellationException

class ImpressumDataSource(val requestHelper: FastlyRequestHelper) : CoroutineDataSource<ImpressumRequestParameters, ImpressumResult>, DataSourceAbstract {

    override suspend fun request(params: ImpressumRequestParameters): RequestResponse<out ImpressumResult> {
        // A new manager is created on every call.
        val impressumRequestManager = requestHelper.getRestaurantImpressumRequest().create(FastlyRequestManager::class.java)

        return try {
            this.processWsResponse(impressumRequestManager.getRestaurantImpressum(params.lastModifiedDate, params.restaurantId).await())
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (exception: Throwable) {
            // Status -1 marks a failure that produced no HTTP response to read a code from.
            RequestResponse(
                statusCode = -1,
                requestError = RequestErrorParser.parse(exception)
            )
        }
    }

    private fun processWsResponse(response: Response<RequestResult>): RequestResponse<ImpressumResult> {
        val statusCode = response.code()

        return if (response.isSuccessful) {
            val responseBody = response.body() as RequestResult

            RequestResponse(
                statusCode = statusCode,
                successBody = if (responseBody.requestError == null && responseBody.emergencyMessage == null && responseBody is ImpressumResult) responseBody else null,
                headers = response.headers(),
                requestError = responseBody.requestError?.let { convertRequestError(it) },
                emergencyMessage = responseBody.emergencyMessage?.let { convertEmergencyMessage(it) }
            ).also { Log.d("impressum", "url: $response") }
        } else {
            // A 304 has no body to keep, so the repository falls back on its stored result.
            if (statusCode == 304) {
                RequestResponse(statusCode = statusCode)
            } else {
                RequestResponse(statusCode = statusCode, errorBody = response.errorBody())
            }
        }
    }

    /**
     * The string depends only on the restaurant id, so it serves as the request cache key in the
     * repository.
     */
    internal fun getFastlyUrl(restaurantId: String) = "${requestHelper.getBaseUrl()}/ws/6.0.5/getimpressumdata/$restaurantId"
}
