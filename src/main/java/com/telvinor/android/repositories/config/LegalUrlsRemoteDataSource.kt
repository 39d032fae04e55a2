/*
 * Fetches legal URLs for a country and language through Retrofit and wraps each response in a
 * RequestResponse. request builds a service instance for the two codes, and each emitted Retrofit
 * response is mapped through processWsResponse. That method exposes a body only for a successful
 * call whose result carries no request error or emergency message and is actually a LegalUrls.
 */
package com.telvinor.android.repositories.config

import com.telvinor.android.repositories.service.DataSourceAbstract
import com.telvinor.android.repositories.service.EmergencyMessage
import com.telvinor.android.repositories.service.IDataSource
import com.telvinor.android.repositories.service.RequestError
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.service.api.ApiRequestManager
import com.telvinor.android.repositories.shared.request.RequestHelper
import com.telvinor.android.repositories.shared.request.error.EmergencyMessageLegacy
import com.telvinor.android.repositories.shared.request.error.RequestErrorLegacy
import com.telvinor.android.repositories.shared.request.result.RequestResult
import retrofit2.Response
import rx.Observable

class LegalUrlsRemoteDataSource(
    private val requestHelper: RequestHelper
) : IDataSource<LegalUrlsParameters, LegalUrls>, DataSourceAbstract {

    override fun request(params: LegalUrlsParameters): Observable<RequestResponse<LegalUrls>> =
        requestHelper.getRetrofitLegalUrlsInstanceWS(params.countryCode, params.languageCode)
            .create(ApiRequestManager::class.java).data
            .map { processWsResponse(it) }

    private fun processWsResponse(response: Response<RequestResult>): RequestResponse<LegalUrls> {
        val code = response.code()

        return if (response.isSuccessful) {
            val requestResult = response.body() as RequestResult

            val requestError: RequestError? = requestResult.requestError?.let { convertRequestError(it) }
            val emergencyMessage: EmergencyMessage? =
                requestResult.emergencyMessage?.let { convertEmergencyMessage(it) }

            // Content is null whenever an error or emergency message is present, so a response
            // never carries both content and one of these. A successful body of another
            // RequestResult subtype also yields null content.
            val content = if (requestError != null || emergencyMessage != null || requestResult !is LegalUrls) {
                null
            } else {
                requestResult
            }

            RequestResponse<LegalUrls>(
                statusCode = code,
                successBody = content,
                errorBody = null,
                requestError = requestError,
                emergencyMessage = emergencyMessage
            )
        } else {
            // For an unsuccessful HTTP status only the code and raw error body are passed on; the
            // other fields take the constructor's defaults.
            RequestResponse<LegalUrls>(
                statusCode = code,
                errorBody = response.errorBody()
            )
        }
    }
}
