package com.telvinor.android.repositories.config

import com.telvinor.android.repositories.service.CoroutineDataSource
import com.telvinor.android.repositories.service.DataSourceAbstract
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.service.fastly.FastlyRequestHelper
import com.telvinor.android.repositories.service.fastly.FastlyRequestManager
import com.telvinor.android.repositories.service.requests.RequestErrorParser
import com.telvinor.android.repositories.shared.request.result.RequestResult

import retrofit2.Response
import kotlinx.coroutines.CancellationException

/**
 * Remote data source for loading the config data
 *
 * @property requestHelper helper class to be used to perform the requests
 */
class ConfigRemoteDataSource(
    private val requestHelper: FastlyRequestHelper
) : CoroutineDataSource<ConfigParameters, ConfigResult>, DataSourceAbstract {

    /**
     * Function that performs the countries data request and formats the response
     *
     * @param params objects with parameters to be sent in the request
     * @return an instance of request response
     */
    override suspend fun request(params: ConfigParameters): RequestResponse<ConfigResult> = try {
        val manager = requestHelper.getCountriesRequest().create(FastlyRequestManager::class.java)
        manager.getCountriesData(params.lastModifiedDate, params.language.iso).await().processWsResponse()
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (throwable: Throwable) {
        // Any failure but a cancellation, including a body that cannot be cast, is reported as code -1 with a parsed
        // error rather than thrown.
        RequestResponse(statusCode = -1, requestError = RequestErrorParser.parse(throwable))
    }

    private fun <T> Response<T>.processWsResponse(): RequestResponse<ConfigResult> {
        val code = code()
        return when {
            isSuccessful -> {
                // A null body fails this cast and ends up in the catch block of request.
                val bodyResponse = body() as RequestResult
                val requestErrorResponse = bodyResponse.requestError?.let { convertRequestError(it) }
                val emergencyResponse = bodyResponse.emergencyMessage?.let { convertEmergencyMessage(it) }
                // The body is kept only when it carries neither an error nor an emergency message.
                // A body that is not a ConfigResult also becomes null.
                val response: ConfigResult? =
                    bodyResponse.takeIf { requestErrorResponse == null && emergencyResponse == null } as? ConfigResult

                RequestResponse(
                    statusCode = code,
                    successBody = response,
                    requestError = requestErrorResponse,
                    emergencyMessage = emergencyResponse,
                    headers = headers()
                )
            }
            // 304 means not modified; the response carries only the code, with no body or headers.
            code == 304 -> {
                RequestResponse(code)
            }
            else -> {
                RequestResponse(statusCode = code, errorBody = errorBody())
            }
        }
    }

    fun getFastlyUrl(language: String) = requestHelper.getBaseUrl() + "/ws/6.0.5/getcountriesdata/" + language
}
