package com.telvinor.android.repositories

import com.telvinor.android.common.performance.FirebaseHttpTrace
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.service.requests.RequestErrorParser
import com.telvinor.android.repositories.shared.request.result.RequestResult
import kotlinx.coroutines.Deferred
import retrofit2.Response
import java.text.ParseException
import kotlinx.coroutines.CancellationException

interface TraceableDataSource<T> {

    val traceKey: String

    @Throws(ParseException::class)
    fun processWsResponse(response: Response<RequestResult>): RequestResponse<T>

    /**
     * Any throwable but a cancellation from awaiting, parsing or tracing becomes a status -1 response, so callers
     * see no other exception.
     */
    suspend fun tracedRequest(result: Deferred<Response<RequestResult>>): RequestResponse<T> {
        val trace = FirebaseHttpTrace(traceKey)
        try {
            // Marked before awaiting so the trace covers the whole wait for the response.
            trace.requestSent()
            val wsResponse = result.await()
            trace.responseReceived(wsResponse)
            val processWsResponse = processWsResponse(wsResponse)
            // Parsing is recorded separately, after the response is received.
            trace.responseParsed()
            return processWsResponse
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (throwable: Throwable) {
            trace.requestFailed()
            // Failed requests are reported with status code -1 and the parsed error
            return RequestResponse(-1, requestError = RequestErrorParser.parse(throwable))
        }
    }

}
