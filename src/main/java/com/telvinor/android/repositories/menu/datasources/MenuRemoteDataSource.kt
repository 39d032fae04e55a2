/*
 * Fetches a restaurant's data through a FastlyRequestManager service and turns the raw response
 * into a MenuResponse that pairs a restaurant with its menu. request sends the parameters'
 * lastModifiedDate, restaurant id and language ISO code to getRestaurantData and wraps the call in
 * tracedRequest. processWsResponse maps the HTTP result in three ways. A success is converted only
 * when the body is a MenuResultLegacy with neither a request error nor an emergency message. A 304
 * yields a bare status, and any other code keeps its error body.
 */
package com.telvinor.android.repositories.menu.datasources

import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.repositories.TraceableDataSource
import com.telvinor.android.repositories.menu.model.Menu
import com.telvinor.android.repositories.menu.model.fallback.MenuLegacyConverter
import com.telvinor.android.repositories.menu.model.fallback.MenuResultLegacy
import com.telvinor.android.repositories.restaurant.model.fallback.restaurantdatacheckout.RestaurantDataCheckoutLegacyConverter
import com.telvinor.android.repositories.service.CoroutineDataSource
import com.telvinor.android.repositories.service.DataSourceAbstract
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.service.fastly.FastlyRequestHelper
import com.telvinor.android.repositories.service.fastly.FastlyRequestManager
import com.telvinor.android.repositories.shared.request.result.RequestResult

import java.text.ParseException

import javax.inject.Inject

import retrofit2.Response

/**
 * traceKey defaults to request_menu, so injection supplies it only if a binding overrides the
 * default.
 */
class MenuRemoteDataSource @Inject constructor(
    private val requestHelper: FastlyRequestHelper,
    override val traceKey: String = "request_menu",
    private val restaurantDataCheckoutLegacyConverter: RestaurantDataCheckoutLegacyConverter,
    private val menuLegacyConverter: MenuLegacyConverter
) : CoroutineDataSource<MenuParameters, MenuResponse>, DataSourceAbstract, TraceableDataSource<MenuResponse> {

    /**
     * A new FastlyRequestManager is created from the helper on every call.
     */
    override suspend fun request(params: MenuParameters) =
        tracedRequest(requestHelper.getRestaurantDataRequest()
            .create(FastlyRequestManager::class.java)
            .getRestaurantData(params.lastModifiedDate, params.restaurantId, params.language.iso))

    @Throws(ParseException::class)
    override fun processWsResponse(response: Response<RequestResult>): RequestResponse<MenuResponse> {
        // The status is read up front because every branch reports it, including 304 and failures.
        val errorCode = response.code()
        return when {
            response.isSuccessful -> {
                // A successful response with no body throws rather than producing an empty result.
                val result = response.body() ?: throw TypeCastException("null cannot be cast to non-null type com.telvinor.android.repositories.shared.request.result.RequestResult")

                // Either a request error or an emergency message suppresses the data below, but
                // both are still passed on in the response.
                val requestError = result.requestError?.let(::convertRequestError)
                val emergencyMessage = result.emergencyMessage?.let(::convertEmergencyMessage)

                val resultData: MenuResponse? = if(requestError == null && emergencyMessage == null) {
                    // Any other RequestResult subtype on success gives null data rather than an
                    // exception.
                    if(result is MenuResultLegacy) {
                        val restaurant = restaurantDataCheckoutLegacyConverter.convertRestaurant(result)
                        // Only the menu conversion is guarded, so the restaurant still reaches
                        // callers; an exception from convertRestaurant propagates out of this
                        // method.
                        val menu = try {
                            menuLegacyConverter.convertMenu(result)
                        } catch (t: Throwable) {
                            // fall back to an empty menu when the conversion fails
                            TakeawayLog.log(t)
                            Menu()
                        }

                        MenuResponse(restaurant, menu)
                    } else {
                        null
                    }
                } else {
                    null
                }

                // Response headers are forwarded only on this success path.
                RequestResponse(
                    errorCode,
                    resultData,
                    requestError = requestError,
                    emergencyMessage = emergencyMessage,
                    headers = response.headers()
                )
            }
            // not modified
            errorCode == 304 -> {
                // Carries just the code, with no data, error body or headers.
                RequestResponse(errorCode)
            }
            else -> RequestResponse(errorCode, errorBody = response.errorBody())
        }
    }

    /**
     * For example, restaurant 123 and language en give base/ws/6.0.5/getrestaurantdata/123/en;
     * lastModifiedDate is not part of this URL.
     */
    internal fun getFastlyUrl(restaurantId: String, language: String) =
        "${requestHelper.getBaseUrl()}/ws/6.0.5/getrestaurantdata/$restaurantId/$language"

}
