/*
 * Performs the address-list web request and turns its outcome into a RequestResponse. request
 * builds a Retrofit instance from the credentials, awaits the API's deferred call and passes the
 * reply to processWsResponse. Thrown failures other than cancellation become status -1 with a
 * parsed error. A successful HTTP reply yields addresses only when it has neither a request error
 * nor an emergency message and its body is the legacy user-info type. Otherwise the address list
 * stays null, and any converted error or message is still returned.
 */
package com.telvinor.android.repositories.addresses.datasources

import com.telvinor.android.repositories.addresses.fallback.UserAddressConverter
import com.telvinor.android.repositories.addresses.fallback.UserInfoLegacy
import com.telvinor.android.repositories.addresses.model.UserAddress
import com.telvinor.android.repositories.service.CoroutineDataSource
import com.telvinor.android.repositories.service.DataSourceAbstract
import com.telvinor.android.repositories.service.IRequestParameters
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.service.api.ApiRequestManager
import com.telvinor.android.repositories.service.requests.RequestErrorParser
import com.telvinor.android.repositories.shared.request.RequestHelper
import com.telvinor.android.repositories.shared.request.result.RequestResult
import retrofit2.Response
import kotlinx.coroutines.CancellationException

@Deprecated("Use UserInfoRemoteDataSource")
class UserAddressRemoteDataSource(private val requestHelper: RequestHelper) : DataSourceAbstract,
    CoroutineDataSource<IRequestParameters, List<UserAddress>> {

    /**
     * The cast throws ClassCastException for any other parameter type.
     */
    override suspend fun request(parameters: IRequestParameters): RequestResponse<List<UserAddress>> =
        request(parameters as UserAddressParameters)

    suspend fun request(params: UserAddressParameters): RequestResponse<List<UserAddress>> {
        val retrofit = requestHelper.getRetrofitAddressList(
            params.emailAddress,
            params.password,
            params.countryCode,
            params.siteCode
        )

        // Any failure but a cancellation while creating or awaiting the call comes back as code -1 instead of being
        // thrown.
        return try {
            val deferred = retrofit.create(ApiRequestManager::class.java).deferred
            val response = deferred.await()
            processWsResponse(response)
        } catch (cancellation: CancellationException) {
            // Rethrown so coroutine cancellation still reaches the caller instead of being
            // reported as a failed request.
            throw cancellation
        } catch (t: Throwable) {
            RequestResponse(
                statusCode = -1,
                requestError = RequestErrorParser.parse(t)
            )
        }
    }

    private fun processWsResponse(response: Response<RequestResult>): RequestResponse<List<UserAddress>> {
        val code = response.code()
        return if (response.isSuccessful) {
            // A null body makes this cast throw. The exception leaves processWsResponse inside
            // request's try and comes back as status -1.
            val result = response.body() as RequestResult
            val requestError = result.requestError?.let { convertRequestError(it) }
            val emergencyMessage = result.emergencyMessage?.let {
                convertEmergencyMessage(it)
            }

            val fallbackResult =
                if (requestError == null && emergencyMessage == null && result is UserInfoLegacy)
                    UserAddressConverter.convert(result)
                else
                    null
            // The HTTP code is kept even when fallbackResult is null, so a 200 can arrive with no
            // addresses.
            RequestResponse(
                code,
                fallbackResult,
                errorBody = null,
                requestError = requestError,
                emergencyMessage = emergencyMessage
            )
        } else {
            // Non-2xx replies carry only the raw error body. No request error or emergency message
            // is parsed for them.
            RequestResponse(code, errorBody = response.errorBody())
        }
    }
}
