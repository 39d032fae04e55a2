/*
 * Performs the loyalty-points network call and turns its outcome into a RequestResponse. request
 * builds a Retrofit instance from the parameters through the request helper, awaits the deferred
 * call and passes the response to processWsResponse. Cancellation is rethrown, and any other
 * throwable becomes a status -1 response carrying a parsed error. processWsResponse treats a body
 * as a success result only when it has no request error and no emergency message and is a
 * LoyaltyPointsResult.
 */
package com.telvinor.android.repositories.loyaltypoints.datasource

import com.telvinor.android.repositories.loyaltypoints.model.LoyaltyPointsRequestParameters
import com.telvinor.android.repositories.loyaltypoints.model.LoyaltyPointsResult
import com.telvinor.android.repositories.service.CoroutineDataSource
import com.telvinor.android.repositories.service.DataSourceAbstract
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.service.api.ApiRequestManager
import com.telvinor.android.repositories.service.requests.RequestErrorParser
import com.telvinor.android.repositories.shared.request.RequestHelper
import com.telvinor.android.repositories.shared.request.result.RequestResult

import retrofit2.Response
import kotlin.coroutines.cancellation.CancellationException

class LoyaltyPointsRemoteDataSource(private val requestHelper: RequestHelper) :
  DataSourceAbstract, CoroutineDataSource<LoyaltyPointsRequestParameters, LoyaltyPointsResult> {

  override suspend fun request(params: LoyaltyPointsRequestParameters): RequestResponse<LoyaltyPointsResult> {
    // A missing email or token is sent as an empty string, and the sitecode is sent as text.
    val retrofit = requestHelper
      .getRetrofitLoyaltyPoints(
        params.email ?: "",
        params.token ?: "",
        params.country.countryInternalCode,
        params.country.sitecode.toString(),
        params.language.iso
      )
    return try {
      val result = retrofit.create(ApiRequestManager::class.java).deferred
      processWsResponse(params, result.await())
    } catch (ex: CancellationException) {
      throw ex
    } catch (ex: Throwable) {
      // Any other failure while calling the endpoint is turned into an error response
      RequestResponse<LoyaltyPointsResult>(
        statusCode = -1,
        requestError = RequestErrorParser.parse(ex)
      )
    }
  }

  private fun processWsResponse(
    params: LoyaltyPointsRequestParameters? = null,
    response: Response<RequestResult>
  ): RequestResponse<LoyaltyPointsResult> {
    val responseCode = response.code()
    val value: RequestResponse<LoyaltyPointsResult>
    if (response.isSuccessful) {
      // If the body is null, this cast throws, and request then reports it as a status -1
      // response.
      val responseRequestResult = response.body() as RequestResult
      // An error or emergency message inside a successful body is converted and returned with the
      // response code in place of a success result.
      val requestError = responseRequestResult.requestError?.let { convertRequestError(it) }
      val emergencyMessage =
        responseRequestResult.emergencyMessage?.let { convertEmergencyMessage(it) }

      var successResult: LoyaltyPointsResult? = null
      if (requestError == null &&
        emergencyMessage == null &&
        responseRequestResult is LoyaltyPointsResult
      ) {
        successResult = responseRequestResult
      }
      // Masking applies only when params are given and the email or token is null; empty strings
      // do not trigger it.
      if (params != null && (params.email == null || params.token == null) && successResult != null
      ) {
        // Points are hidden when no email or token is present
        successResult.points = null
      }
      value =
        RequestResponse(
          responseCode,
          successResult,
          response.errorBody(),
          requestError,
          emergencyMessage
        )
    } else {
      // For a non-2xx code, only the code and the error body are kept, with no result.
      value = RequestResponse(responseCode, errorBody = response.errorBody())
    }
    return value
  }
}
