/*
 * Fetches a tipping payment status and maps the Retrofit response into a RequestResponse. request
 * obtains a Deferred from requestHelper and awaits it. processWsResponse then maps the outcome. On
 * an HTTP success, the legacy error and emergency message in the body are converted, and the typed
 * result is kept only when neither is present. On a non-success, only the code and error body are
 * passed on. Failures, other than cancellation, become code -1.
 */
package com.telvinor.android.repositories.tipping.paymentstatus.datasource

import com.telvinor.android.common.logs.TakeawayLog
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
import com.telvinor.android.repositories.tipping.paymentstatus.parameters.TippingPaymentStatusParameters
import com.telvinor.android.repositories.tipping.paymentstatus.result.TippingPaymentStatusResult

import java.util.concurrent.CancellationException
import javax.inject.Inject

import retrofit2.Response

class TippingPaymentStatusDataSource @Inject constructor(
    val requestHelper: RequestHelper
) :
    DataSourceAbstract, CoroutineDataSource<TippingPaymentStatusParameters, TippingPaymentStatusResult> {

    override suspend fun request(parameters: TippingPaymentStatusParameters): RequestResponse<TippingPaymentStatusResult> {
        // The Deferred is built outside the try. Only failures raised while awaiting or processing
        // it are caught below.
        val deferred = requestHelper.getTippingPaymentStatus(parameters)
            .create(ApiRequestManager::class.java)
            .getDeferred()
        // Cancellation is rethrown. Any other Throwable from await is logged and returned as
        // code -1 with a parsed error.
        return try {
            val wsResponse = deferred.await()
            processWsResponse(wsResponse)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            TakeawayLog.log(e)
            RequestResponse(-1, requestError = RequestErrorParser.parse(e))
        }
    }

    private fun processWsResponse(wsResponse: Response<RequestResult>): RequestResponse<TippingPaymentStatusResult> =

        if (wsResponse.isSuccessful()) {

            // A null body makes this cast throw. The catch in request then returns code -1.
            val serviceResult: RequestResult = wsResponse.body() as RequestResult

            val requestErrorLegacy: RequestErrorLegacy? = serviceResult.requestError
            // convertRequestError is only called when a legacy error exists, and null stays null.
            val requestError: RequestError? =
                if (requestErrorLegacy != null)
                    convertRequestError(
                        requestErrorLegacy
                    ) else null
            val emergencyMessageLegacy: EmergencyMessageLegacy? = serviceResult.emergencyMessage
            val emergencyMessage: EmergencyMessage? =
                if (emergencyMessageLegacy != null)
                    convertEmergencyMessage(emergencyMessageLegacy) else null
            // For example, a 200 response whose body carries a requestError yields code 200, null
            // data and that error. The data is also null when the body is not a
            // TippingPaymentStatusResult.
            RequestResponse(
                wsResponse.code(),

                if (requestError == null && emergencyMessage == null && serviceResult is TippingPaymentStatusResult)
                    wsResponse.body() as TippingPaymentStatusResult
                else
                    null,
                wsResponse.errorBody(),
                requestError,
                emergencyMessage
            )
        } else {
            // Only the code and error body are passed here. The other fields keep
            // RequestResponse's defaults.
            RequestResponse(wsResponse.code(), errorBody = wsResponse.errorBody())
        }
}
