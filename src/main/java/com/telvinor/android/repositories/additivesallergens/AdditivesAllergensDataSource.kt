/*
 * Fetches the additives and allergens of one product or add-on from the web service and wraps the
 * outcome in a RequestResponse. request builds the service from the helper, picks the call by
 * parameter subtype and hands the awaited response to processWsResponse, which sorts it into a
 * result, an error or a bare status. The two URL builders produce endpoint strings that the
 * repository uses as database cache keys.
 */
package com.telvinor.android.repositories.additivesallergens

import com.telvinor.android.repositories.service.CoroutineDataSource
import com.telvinor.android.repositories.service.DataSourceAbstract
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.service.fastly.FastlyRequestHelper
import com.telvinor.android.repositories.service.fastly.FastlyRequestManager
import com.telvinor.android.repositories.service.requests.RequestErrorParser
import com.telvinor.android.repositories.shared.request.result.RequestResult

import retrofit2.Response
import kotlinx.coroutines.CancellationException

class AdditivesAllergensDataSource(val requestHelper: FastlyRequestHelper) :
    CoroutineDataSource<AdditivesAllergensRequestParameters, AdditivesAllergensResult>, DataSourceAbstract {

    /**
     * Chooses the endpoint by parameter subtype. Any Throwable but a cancellation, including one from await, becomes
     * a response with status -1 and a parsed error.
     */
    override suspend fun request(params: AdditivesAllergensRequestParameters): RequestResponse<AdditivesAllergensResult> {
        // A new service instance is created on every request from whatever the helper returns at
        // that moment.
        val manager = requestHelper.getAdditivesAllergensRequest().create(FastlyRequestManager::class.java)

        return try {
            val call = when (params) {
                is ProductAdditivesAllergensRequestParameters -> manager.getProductInformationAsync(
                    params.restaurantId,
                    params.productId
                )
                is AdditionAdditivesAllergensRequestParameters -> manager.getAddonInformationAsync(
                    params.restaurantId,
                    params.additionId
                )
            }
            // A 2xx response with no body makes the cast in processWsResponse throw, and the catch
            // below turns that into a -1 response.
            processWsResponse(call.await())
        } catch (cancellation: CancellationException) {
            // Rethrown so that cancelling the calling coroutine stops it instead of being reported
            // as a failed request.
            throw cancellation
        } catch (exception: Throwable) {
            val error = RequestErrorParser.parse(exception)
            RequestResponse(-1, requestError = error)
        }
    }

    private fun processWsResponse(response: Response<RequestResult>): RequestResponse<AdditivesAllergensResult> {
        val code = response.code()

        // Retrofit counts only 2xx codes as successful, so a 304 Not Modified takes the else
        // branch.
        if (response.isSuccessful) {
            val body = response.body() as RequestResult
            val requestError = body.requestError?.let(::convertRequestError)
            val emergencyMessage = body.emergencyMessage?.let(::convertEmergencyMessage)
            // The typed result is kept only when the body has neither a request error nor an
            // emergency message; either one is returned alongside a null result.
            val result = if (requestError == null && emergencyMessage == null && body is AdditivesAllergensResult) {
                body
            } else {
                null
            }
            return RequestResponse(code, result, requestError = requestError, emergencyMessage = emergencyMessage, headers = response.headers())
        } else {
            // A 304 carries no error body, which lets the repository treat it as a signal to reuse
            // its stored copy.
            return if (code != 304) {
                RequestResponse(code, errorBody = response.errorBody())
            } else {
                RequestResponse(code)
            }
        }
    }

    internal fun getFastlyProductUrl(restaurantId: String, productId: String): String {
        // Base URL plus a fixed path, the ids and a trailing slash; for base B, restaurant 12 and
        // product 7 this yields B/ws/6.0.5/getproductinfo/12/7/.
        return "${requestHelper.getBaseUrl()}/ws/6.0.5/getproductinfo/$restaurantId/$productId/"
    }

    internal fun getFastlyAdditionUrl(restaurantId: String, additionId: String): String {
        // Same shape as the product URL, with the add-on path segment instead.
        return "${requestHelper.getBaseUrl()}/ws/6.0.5/getaddoninfo/$restaurantId/$additionId/"
    }
}
