/*
 * Fetches a reverse-geocode result for a latitude, longitude and country code, and turns the HTTP
 * response into a RequestResponse. request gets a Retrofit instance from RequestHelper, awaits the
 * API's deferred call and passes the response to processWsResponse. A success body is set only
 * when the HTTP status is successful, the payload has neither a request error nor an emergency
 * message, and the payload is a WSReverseGeocodeResult. Otherwise the caller reads the status code
 * and whichever error fields were filled.
 */
package com.telvinor.android.repositories.googleplaces.sources

import com.telvinor.android.repositories.googleplaces.model.ReverseGeocodeParams
import com.telvinor.android.repositories.googleplaces.model.WSReverseGeocodeResult
import com.telvinor.android.repositories.service.CoroutineDataSource
import com.telvinor.android.repositories.service.DataSourceAbstract
import com.telvinor.android.repositories.service.EmergencyMessage
import com.telvinor.android.repositories.service.RequestError
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.service.api.ApiRequestManager
import com.telvinor.android.repositories.service.requests.RequestErrorParser
import com.telvinor.android.repositories.shared.request.RequestHelper
import com.telvinor.android.repositories.shared.request.error.EmergencyMessageLegacy
import com.telvinor.android.repositories.shared.request.error.RequestErrorLegacy
import com.telvinor.android.repositories.shared.request.result.RequestResult
import retrofit2.Response
import kotlinx.coroutines.CancellationException

class ReverseGeocodeDataSource(private val requestHelper: RequestHelper) : DataSourceAbstract,
        CoroutineDataSource<ReverseGeocodeParams, WSReverseGeocodeResult> {

    override suspend fun request(params: ReverseGeocodeParams): RequestResponse<WSReverseGeocodeResult> {
        // The Retrofit instance is requested on every call with this call's coordinates and
        // country code.
        val retrofit = requestHelper.getRetrofitReverseGeocode(
            params.latitude,
            params.longitude,
            params.countryInternalCode
        )
        val api = retrofit.create(ApiRequestManager::class.java)
        // Any throwable but a cancellation from the call or from processing becomes a -1 status with the parsed
        // error. That includes the cast failing on a null body.
        return try {
            val result = api.deferred.await()
            processWsResponse(result)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Throwable) {
            RequestResponse(
                statusCode = -1,
                requestError = RequestErrorParser.parse(error)
            )
        }
    }

    private fun processWsResponse(response: Response<RequestResult>): RequestResponse<WSReverseGeocodeResult> {
        val statusCode = response.code()
        if (response.isSuccessful) {
            val result = response.body() as RequestResult
            val resultRequestError = result.requestError?.let { convertRequestError(it) }
            val resultEmergencyMessage = result.emergencyMessage?.let {
                convertEmergencyMessage(
                    it
                )
            }
            val resultBody =
                if (resultRequestError == null && resultEmergencyMessage == null && result is WSReverseGeocodeResult) {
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
        // For a non-successful status only the code and the raw error body are returned, and no
        // payload is read.
        return RequestResponse(statusCode = statusCode, errorBody = response.errorBody())
    }
}
