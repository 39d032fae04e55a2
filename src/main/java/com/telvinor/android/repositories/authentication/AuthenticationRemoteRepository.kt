/*
 * Serves login requests for AuthenticationRepository by passing the parameters straight to an
 * injected AuthenticationDataSource and returning its RequestResponse unchanged.
 */
package com.telvinor.android.repositories.authentication

import com.telvinor.android.repositories.authentication.datasource.AuthenticationDataSource
import com.telvinor.android.repositories.authentication.model.UserLoginRequestParameter
import com.telvinor.android.repositories.authentication.result.UserLoginRequestResult
import com.telvinor.android.repositories.service.RequestResponse
import javax.inject.Inject

class AuthenticationRemoteRepository @Inject constructor(
    private val authenticationDataSource: AuthenticationDataSource
) : AuthenticationRepository {

    /**
     * As a suspend function it must be called from a coroutine. It adds no mapping, retry or error
     * handling of its own.
     */
    override suspend fun requestAuthentication(params: UserLoginRequestParameter): RequestResponse<UserLoginRequestResult> =
        authenticationDataSource.request(params)
}
