/*
 * Carries one request's outcome as a status code, optional bodies, errors and headers; callers
 * test it through isSuccessful.
 */
package com.telvinor.android.repositories.service

import okhttp3.Headers
import okhttp3.ResponseBody

data class RequestResponse<out T>(
    val statusCode: Int,
    val successBody: T? = null,
    val errorBody: ResponseBody? = null,
    val requestError: RequestError? = null,
    val emergencyMessage: EmergencyMessage? = null,
    val headers: Headers? = null
) {
    /**
     * A 304 passes only when a success body is also set, and any error body or request error fails
     * it.
     */
    fun isSuccessful() = (statusCode == 200 || statusCode == 304) && errorBody == null && requestError == null && successBody != null
}
