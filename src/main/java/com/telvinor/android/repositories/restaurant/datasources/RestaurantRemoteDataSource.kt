/*
 * Fetches one restaurant's checkout data through a suspending call and turns the HTTP reply into a
 * RequestResponse. request gets a request manager from the helper and awaits the call with the
 * last-modified date, the restaurant id and the language ISO code. It then hands the reply to
 * processWsResponse, which tells apart a success, a 304 and any other code. On success, a legacy
 * payload is converted into a Restaurant only when the body carries neither a request error nor an
 * emergency message.
 */
package com.telvinor.android.repositories.restaurant.datasources

import com.telvinor.android.repositories.restaurant.model.fallback.restaurantdatacheckout.RestaurantDataCheckoutLegacy
import com.telvinor.android.repositories.restaurant.model.fallback.restaurantdatacheckout.RestaurantDataCheckoutLegacyConverter
import com.telvinor.android.repositories.service.CoroutineDataSource
import com.telvinor.android.repositories.service.DataSourceAbstract
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.service.fastly.FastlyRequestHelper
import com.telvinor.android.repositories.service.fastly.FastlyRequestManager
import com.telvinor.android.repositories.service.requests.RequestErrorParser
import com.telvinor.android.repositories.shared.request.result.RequestResult
import retrofit2.Response
import kotlinx.coroutines.CancellationException

class RestaurantRemoteDataSource (val requestHelper: FastlyRequestHelper) : DataSourceAbstract, CoroutineDataSource<RestaurantParameters, RestaurantResponse> {

    /**
     * Throws only a cancellation. Any other Throwable from the call or from processing becomes a response with code -1
     * and a parsed error.
     */
    override suspend fun request (params: RestaurantParameters): RequestResponse<RestaurantResponse> {
        // The manager is obtained again on every call, from the helper's checkout-specific setup.
        val requestManager = requestHelper.getRestaurantDataCheckoutRequest().create(FastlyRequestManager::class.java)
        return try {
            val requestResult = requestManager.getRestaurantDataCheckout(
                params.lastModifiedDate,
                params.restaurantId,
                params.language.iso
            ).await()
            // This return leaves the function directly, so processing exceptions are still inside
            // the try and reach the handlers below.
            return processWsResponse(requestResult);
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (exception : Throwable) {
            RequestResponse(-1, null, null, RequestErrorParser.parse(exception), null, null)
        }
    }

    /**
     * A reply with a code from 200 to 299 carries the code, converted error or emergency data and
     * headers; 304 carries only the code; any other code, such as 500, carries the raw error body.
     */
    private fun processWsResponse(response: Response<RequestResult>): RequestResponse<RestaurantResponse> {
        val code = response.code()
        return if(response.isSuccessful){
            // An empty body makes this cast throw, and request turns that exception into the -1
            // response.
            val requestResult = response.body() as RequestResult

            val requestError = requestResult.requestError?.let { convertRequestError(it) }
            val emergencyMessage = requestResult.emergencyMessage?.let { convertEmergencyMessage(it) }

            var restaurantResponse: RestaurantResponse? = null

            // Either an error or an emergency message leaves the data null, while the successful
            // code is still returned.
            if (requestError == null && emergencyMessage == null) {
                // A body of any other RequestResult type also leaves the data null.
                if (requestResult is RestaurantDataCheckoutLegacy) {
                    val converter = RestaurantDataCheckoutLegacyConverter()
                    val restaurant = converter.convertRestaurant(requestResult)
                    restaurantResponse = RestaurantResponse(restaurant)
                }
            }

            RequestResponse(code, restaurantResponse, null, requestError, emergencyMessage, response.headers())
        }else if(code == 304){
            RequestResponse(code, null, null, null, null, null)
        }else{
            RequestResponse(code, null, response.errorBody(), null, null, null)
        }
    }

    /**
     * Builds the address by plain concatenation, so id 42 and language en give the base URL
     * followed by /ws/6.0.5/getrestaurantdatacheckout/42/en.
     */
    internal fun getFastlyUrl (restaurantId: String, language: String): String {
        return requestHelper.getBaseUrl() + "/ws/6.0.5/getrestaurantdatacheckout/" + restaurantId + "/" + language
    }
}
