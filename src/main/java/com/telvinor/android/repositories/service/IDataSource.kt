/*
 * RxJava contract: each call returns an Observable of the response for the given parameters.
 */
package com.telvinor.android.repositories.service

import rx.Observable

interface IDataSource<in ParameterType : IRequestParameters, ResultType> {
    fun request(params: ParameterType): Observable<RequestResponse<ResultType>>
}
