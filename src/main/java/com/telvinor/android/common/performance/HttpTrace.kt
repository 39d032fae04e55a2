/*
 * Lifecycle callbacks for timing one HTTP request, from sending through parsing or failure.
 */
package com.telvinor.android.common.performance

import retrofit2.Response

interface HttpTrace {
    fun requestSent()
    fun responseReceived(response: Response<*>)
    fun responseParsed()
    fun requestFailed()
}
