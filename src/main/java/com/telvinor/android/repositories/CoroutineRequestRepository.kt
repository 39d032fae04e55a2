/*
 * Declares a suspending request that takes typed request parameters and returns a response
 * wrapping the result type, or null.
 */
package com.telvinor.android.repositories

import com.telvinor.android.repositories.service.IRequestParameters
import com.telvinor.android.repositories.service.RequestResponse
import java.io.IOException

/**
 * Coroutine API interface to request data.
 */
interface CoroutineRequestRepository<ParamType : IRequestParameters, ResultType> {

    /**
     * Implementations may let an IOException reach the caller.
     */
    @Throws(IOException::class)
    suspend fun get(args: ParamType): RequestResponse<ResultType>?
}
