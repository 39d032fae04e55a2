package com.telvinor.android.repositories

import com.telvinor.android.repositories.service.IRequestParameters
import com.telvinor.android.repositories.service.RequestResponse
import rx.Observable

/**
 * At the higher level, a component reaches the outside by passing a
 * Request that specifies everything that needs to be cached, persisted,
 * or uploaded.
 *
 */
interface IRepositoryRequest<ParamType : IRequestParameters, ResultType> {
    /**
     * The request is described by the parameters; the response arrives through the returned
     * Observable.
     */
    fun get(args: ParamType): Observable<RequestResponse<ResultType>>
}
