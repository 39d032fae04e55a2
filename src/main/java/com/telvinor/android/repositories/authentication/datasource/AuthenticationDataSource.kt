/*
 * Performs the login request: it builds a Retrofit instance from the request parameters, creates
 * the API, awaits its deferred call and turns the HTTP response into a RequestResponse. Successful
 * responses carry the login result only when the body is a UserLoginRequestResult with no request
 * error or emergency message. Failed responses have their error body converted with the same
 * Retrofit instance to read the server error code. Because processWsResponse reads the field set
 * at the start of request, it must run after that assignment.
 */
package com.telvinor.android.repositories.authentication.datasource

import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.repositories.authentication.model.UserLoginRequestParameter
import com.telvinor.android.repositories.authentication.result.UserLoginRequestResult
import com.telvinor.android.repositories.service.CoroutineDataSource
import com.telvinor.android.repositories.service.DataSourceAbstract
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.service.api.ApiRequestManager
import com.telvinor.android.repositories.service.requests.RequestErrorParser
import com.telvinor.android.repositories.shared.request.RequestHelper
import com.telvinor.android.repositories.shared.request.error.EmergencyMessageLegacy
import com.telvinor.android.repositories.shared.request.error.RequestErrorLegacy
import com.telvinor.android.repositories.shared.request.result.RequestResult

import javax.inject.Inject

import kotlinx.coroutines.CancellationException

import retrofit2.Response
import retrofit2.Retrofit

/**
 * [DataSourceAbstract] for authentication request
 */
class AuthenticationDataSource @Inject constructor(val requestHelper: RequestHelper)
    : CoroutineDataSource<UserLoginRequestParameter, UserLoginRequestResult>, DataSourceAbstract {

    /**
     * Set on every call to request and read again when converting an error body, so each response
     * is parsed with the converters of the instance that made it.
     */
    private lateinit var retrofitInstance: Retrofit

    /**
     * Process to the request to authenticate [UserLoginRequestParameter]
     *
     * @param params [UserLoginRequestParameter]
     * @return [RequestResponse] with a [UserLoginRequestResult], or with the parsed error if the request fails
     */
    @Suppress("TooGenericExceptionCaught")
    override suspend fun request(params: UserLoginRequestParameter): RequestResponse<UserLoginRequestResult> {
        retrofitInstance = requestHelper
                .getRetrofitAuthentication(params)
        val api = retrofitInstance.create(ApiRequestManager::class.java)
        val deferred = api.deferred
        // Any failure other than cancellation while awaiting or processing, converter exceptions included, is logged and
        // becomes a response with the parsed error code and no result.
        try {
            val response = deferred.await()
            return processWsResponse(response)
        } catch (cancellation: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of being reported as a
            // request error.
            throw cancellation
        } catch (throwable: Throwable) {
            TakeawayLog.log(throwable)
            val requestError = RequestErrorParser.parse(throwable)
            // The parsed error code becomes the response code, and the error itself travels in the
            // request error slot.
            return RequestResponse(requestError.errorCode, null, null, requestError, null)
        }
    }

    @Suppress("ReturnCount")
    private fun processWsResponse(response: Response<RequestResult>): RequestResponse<UserLoginRequestResult> {
        val code = response.code()
        if (response.isSuccessful) {
            val result = response.body() as RequestResult
            val requestError = if (result.requestError != null) convertRequestError(result.requestError
                    as RequestErrorLegacy) else null

            val emergencyMessage = if (result.emergencyMessage != null) convertEmergencyMessage(result
                    .emergencyMessage as EmergencyMessageLegacy) else null
            // For example, a successful body with a request error yields a response holding the
            // converted error and a null result.
            var responseAuthentication = if (requestError == null && emergencyMessage == null
                    && result is UserLoginRequestResult) response
                    .body() as UserLoginRequestResult else null
            var networkError = response.errorBody()
            return RequestResponse(code, responseAuthentication, networkError, requestError, emergencyMessage)
        } else {
            // Error bodies are parsed as RequestResult with the same Retrofit converters, passing
            // no annotations.
            val errorBodyConverter = retrofitInstance.responseBodyConverter<RequestResult>(
                    RequestResult::class.java,
                    arrayOfNulls(0))

            val errorResponse = errorBodyConverter
                    .convert(response.errorBody())

            errorResponse?.requestError?.let {
                return RequestResponse(it.errorCode, null, null, null, null)
            }
            // Reached when the converted error body has no request error, so the caller gets code
            // -1 and nothing else.
            return RequestResponse(-1, null, null, null, null)
        }
    }
}
