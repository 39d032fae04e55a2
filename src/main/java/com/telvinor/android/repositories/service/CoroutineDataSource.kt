/*
 * Suspending contract that maps a parameters object to a nullable response.
 */
package com.telvinor.android.repositories.service

interface CoroutineDataSource<in ParameterType : IRequestParameters, ResultType> {
    suspend fun request(params: ParameterType): RequestResponse<ResultType>?
}
