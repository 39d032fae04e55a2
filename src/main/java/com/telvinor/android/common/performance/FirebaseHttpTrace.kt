/*
 * Times one HTTP call in a FirebaseTrace, expecting the order requestSent, responseReceived,
 * responseParsed. requestSent starts the trace. The response is held until parsing finishes. Then
 * the network time and the parsing time are recorded as metrics.
 */
package com.telvinor.android.common.performance

import retrofit2.Response

class FirebaseHttpTrace(key: String) : HttpTrace {

    private val trace = FirebaseTrace(key)
    private var response: Response<*>? = null

    override fun requestSent() {
        trace.start()
    }

    override fun responseReceived(response: Response<*>) {
        this.response = response
    }

    override fun responseParsed() {
        response?.let {
            val sentAt = it.raw().sentRequestAtMillis()
            val receivedAt = it.raw().receivedResponseAtMillis()
            // With the request sent at 1000, the response received at 1250 and the current time
            // 1400, the network time is 250 ms and the parsing time is 150 ms.
            val parsingTime = currentTimeMillis() - receivedAt
            trace.putMetric("time_network_ms", receivedAt - sentAt)
            trace.putMetric("time_parsing_ms", parsingTime)
        }
        // Clearing it means a repeated responseParsed records no metrics, though it still stops
        // the trace.
        response = null
        trace.stop()
    }

    override fun requestFailed() {
        response = null
    }

    private fun currentTimeMillis() = System.currentTimeMillis()
}
