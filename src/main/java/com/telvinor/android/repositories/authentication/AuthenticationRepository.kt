package com.telvinor.android.repositories.authentication

import com.telvinor.android.repositories.authentication.model.UserLoginRequestParameter
import com.telvinor.android.repositories.authentication.result.UserLoginRequestResult
import com.telvinor.android.repositories.service.RequestResponse

/**
 * [AuthenticationRepository] handling user authentication.
 */
interface AuthenticationRepository {

    /**
     * Login request to perform a login with the given [UserLoginRequestParameter]
     *
     * @param params [UserLoginRequestParameter]
     * @return [RequestResponse] with the authentication data [UserLoginRequestResult]
     */
    suspend fun requestAuthentication(params: UserLoginRequestParameter): RequestResponse<UserLoginRequestResult>
}
