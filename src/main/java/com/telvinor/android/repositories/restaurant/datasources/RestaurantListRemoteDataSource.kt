/*
 * Fetches the restaurant list through an API service built from the request's location, country
 * and language. The call goes through tracedRequest under traceKey. processWsResponse turns the
 * raw response into a RequestResponse: a successful body becomes a RestaurantListResponse, and an
 * unsuccessful one keeps only the status code and error body.
 */
package com.telvinor.android.repositories.restaurant.datasources

import com.telvinor.android.repositories.TraceableDataSource
import com.telvinor.android.repositories.deliveryarea.fallback.resolve
import com.telvinor.android.repositories.restaurant.model.RestaurantList
import com.telvinor.android.repositories.restaurant.model.fallback.restaurantlist.RestaurantListItemLegacyConverter
import com.telvinor.android.repositories.restaurant.model.fallback.restaurantlist.RestaurantListResult
import com.telvinor.android.repositories.service.CoroutineDataSource
import com.telvinor.android.repositories.service.DataSourceAbstract
import com.telvinor.android.repositories.service.RequestError
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.service.api.ApiRequestManager
import com.telvinor.android.repositories.shared.request.RequestHelper
import com.telvinor.android.repositories.shared.request.result.RequestResult

import retrofit2.Response

class RestaurantListRemoteDataSource @JvmOverloads constructor(
    val requestHelper: RequestHelper,
    override val traceKey: String = "request_restaurant_list"
) : DataSourceAbstract, CoroutineDataSource<RestaurantListParameters, RestaurantListResponse>, TraceableDataSource<RestaurantListResponse> {
    override suspend fun request(
        params: RestaurantListParameters
    ): RequestResponse<RestaurantListResponse> {
        // A new service instance is created for each request. A missing address becomes an empty
        // string, missing coordinates become 0.0, and country code and language iso may be passed
        // as null.
        val apiService =
            requestHelper.getRetrofitRestaurantListInstance(
                params.location.formattedAddress.orEmpty(),
                params.location.latitude ?: 0.0,
                params.location.longitude ?: 0.0,
                params.country?.countryInternalCode,
                params.language?.iso,
                params.location.isAddressAccurate(),
            ).create(
                ApiRequestManager::class.java
            )
        return tracedRequest(apiService.getDeferred())
    }

    override fun processWsResponse(response: Response<RequestResult>): RequestResponse<RestaurantListResponse> {
        var restaurantList: RestaurantList? = null
        val httpResponseCode: Int = response.code()
        // Despite its name, this holds the whole response body, and it is null when the HTTP call
        // failed.
        val requestError = if (response.isSuccessful) (response.body() as RequestResult) else null
        when {
            response.isSuccessful -> {
                // The request error and the emergency message are converted independently, and
                // each stays null when absent.
                val requestErrorWs: RequestError? = if (requestError!!.requestError != null) {
                    convertRequestError(requestError.requestError!!)
                } else {
                    null
                }
                val emergencyMessage = if (requestError.emergencyMessage != null) {
                    convertEmergencyMessage(requestError.emergencyMessage!!)
                } else {
                    null
                }
                // A list body is built only when there is no request error and the body is a
                // RestaurantListResult. An emergency message does not prevent it.
                if (requestErrorWs == null && requestError is RestaurantListResult) {
                    val restaurantListConverter = RestaurantListItemLegacyConverter()
                    requestError.restaurantListItems?.let {
                        // Items with blank ids are dropped before conversion: ids "12", " " and ""
                        // keep only "12". Null items leave restaurantList null, but a response is
                        // still returned.
                        val listOfRestaurantListItemWs =
                            it.filter {restaurantListItemWs ->
                                restaurantListItemWs.id.isNotBlank()
                            }
                        restaurantList = RestaurantList(
                            restaurantListConverter.convertRestaurantList(listOfRestaurantListItemWs)
                        )
                    }

                    // Location, sub-areas and banner message are resolved only when present, and
                    // are otherwise null.
                    return RequestResponse(
                        httpResponseCode,
                        RestaurantListResponse(
                            requestError.location?.resolve(),
                            requestError.restaurantListSubAreas?.resolve(),
                            restaurantList,
                            requestError.bannerMessage?.resolve(),
                        ),
                        requestError = requestErrorWs,
                        emergencyMessage = emergencyMessage
                    )
                }
                // A successful HTTP call with a request error, or with another result type,
                // returns only the status code, error and emergency message.
                return RequestResponse(
                    httpResponseCode,
                    requestError = requestErrorWs,
                    emergencyMessage = emergencyMessage
                )
            }
            else -> return RequestResponse(httpResponseCode, errorBody = response.errorBody())
        }
    }
}
