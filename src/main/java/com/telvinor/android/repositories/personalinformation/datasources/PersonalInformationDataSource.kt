/*
 * Fetches personal information from a web service as a coroutine data source. request builds a
 * Retrofit instance from the parameters through the request helper, starts a deferred call and
 * awaits it. processWsResponse then maps the HTTP response into a RequestResponse. A successful
 * response carries the body as success data only when it holds no request error or emergency
 * message and is a PersonalInformation. An unsuccessful response carries just the status code and
 * the error body.
 */
package com.telvinor.android.repositories.personalinformation.datasources

import com.telvinor.android.repositories.personalinformation.model.PersonalInformation
import com.telvinor.android.repositories.service.CoroutineDataSource
import com.telvinor.android.repositories.service.DataSourceAbstract
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.service.api.ApiRequestManager
import com.telvinor.android.repositories.service.requests.RequestErrorParser
import com.telvinor.android.repositories.shared.request.RequestHelper
import com.telvinor.android.repositories.shared.request.result.RequestResult
import retrofit2.Response
import kotlinx.coroutines.CancellationException

class PersonalInformationDataSource(private val requestHelper: RequestHelper) : DataSourceAbstract,
        CoroutineDataSource<PersonalInformationParameters, PersonalInformation> {

    override suspend fun request(params: PersonalInformationParameters):
            RequestResponse<PersonalInformation> {
        // The login flag is sent as "1" or "0". The third argument is a brace-wrapped object with
        // an nl entry: subscribe true gives {"nl":1}, false gives {"nl":0}, and null gives {}.
        val retrofit = requestHelper.getRetrofitPersonalInformationInstanceWS(
                params.email,
                if (params.loggedIn) "1" else "0",
                "{${params.subscribe?.let { if (it) "\"nl\":1" else "\"nl\":0" } ?: ""}}",
                params.country.countryInternalCode,
                params.country.sitecode,
                params.language.iso)
        // The call is started here, but it is awaited only inside the try, so its failures reach
        // the catch blocks.
        val result = retrofit.create(ApiRequestManager::class.java).getDeferred()
        return try {
            // Any failure but a cancellation from the call or from processing, including a null body, becomes status
            // -1 with a parsed error.
            result.await().processWsResponse()
        } catch (cancellation: CancellationException) {
            // Rethrowing lets coroutine cancellation propagate instead of being reported as a -1
            // response.
            throw cancellation
        } catch (exception: Throwable) {
            RequestResponse(statusCode = -1, requestError = RequestErrorParser.parse(exception))
        }
    }

    private fun Response<RequestResult>.processWsResponse(): RequestResponse<PersonalInformation> =
            if (isSuccessful) {
                val requestResult = body() as RequestResult
                // Conversion runs only on fields that are present, so an absent error or message
                // stays null.
                val requestError = requestResult.requestError?.let { convertRequestError(it) }
                val emergencyMessage = requestResult.emergencyMessage?.let { convertEmergencyMessage(it) }

                // When an error or emergency message exists, or the result is not a
                // PersonalInformation, successBody is null, but the code and any converted
                // messages are still returned.
                val personalInformation: PersonalInformation? =
                        if (requestError == null && emergencyMessage === null && requestResult is PersonalInformation) body() as PersonalInformation
                        else null

                RequestResponse(
                        code(),
                        errorBody = errorBody(),
                        successBody = personalInformation,
                        emergencyMessage = emergencyMessage,
                        requestError = requestError)
            } else
                RequestResponse(code(), errorBody = errorBody())
}
