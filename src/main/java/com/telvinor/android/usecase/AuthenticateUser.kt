/*
 * Builds a login request from the caller's email, password and optional social or two-factor
 * fields, sends it through the authentication repository and maps a successful body into domain
 * login data. The client id and current country are read from their repositories on every call.
 * Missing input, an unsuccessful response or a body that maps to null all come back as
 * Result.Error.
 */
package com.telvinor.android.usecase

import com.telvinor.android.base.BaseUseCase
import com.telvinor.android.repositories.authentication.AuthenticationRepository
import com.telvinor.android.repositories.authentication.mapper.UserLoginMapper
import com.telvinor.android.repositories.authentication.model.UserLoginRequestParameter
import com.telvinor.android.repositories.authentication.result.UserLoginData
import com.telvinor.android.repositories.authentication.result.UserLoginRequestResult
import com.telvinor.android.repositories.config.country.CountryRepository
import com.telvinor.android.repositories.service.RequestError
import com.telvinor.android.repositories.user.ClientIdsRepository
import com.telvinor.android.repositories.user.UserSocialType
import com.telvinor.android.util.Result
import javax.inject.Inject

class AuthenticateUser @Inject constructor(
    private val authenticationRepository: AuthenticationRepository,
    private val clientIdsRepository: ClientIdsRepository,
    private val countryRepository: CountryRepository,
    private val mapper: UserLoginMapper
) : BaseUseCase<UserLoginData, AuthenticateUser.Parameters>() {

    override suspend fun execute(params: Parameters?): Result<UserLoginData> {
        // Email and password are both required here, so a social login must still supply some
        // password value; socialToken and verificationCode may be absent.
        if (params == null || params.email == null || params.password == null) {
            return Result.Error("No parameters")
        }

        val userLoginRequestParameter = UserLoginRequestParameter(
            clientId = clientIdsRepository.getClientId(),
            userName = params.email,
            country = countryRepository.currentCountry,
            credentials = params.password,
            socialToken = params.socialToken,
            socialType = params.socialType,
            twoFactorAuthenticationCode = params.verificationCode
        )

        val requestResponse = authenticationRepository.requestAuthentication(userLoginRequestParameter)

        // Success needs both a successful status and a non-null body; a successful response with a
        // null body takes the else branch and reports its status code.
        val domainModel = if (requestResponse.isSuccessful() && requestResponse.successBody != null) {

            val result = (requestResponse.successBody as UserLoginRequestResult?)?.let {
                mapper.mapToDomain(it)
            }?.also {
                it.userAccount?.socialToken = params.socialToken
                it.userAccount?.socialType = params.socialType.id
            }

            if (result != null) {
                Result.Success(result)
            } else {
                // A mapper that yields null produces an error with code 0, using the same message
                // as both the text and the request error.
                val message = "Cannot map data to domain"
                Result.Error(message, RequestError(0, message))
            }
        } else {
            // The error text is the numeric status code, so 401 becomes "401", with the
            // repository's request error attached.
            Result.Error(requestResponse.statusCode.toString(), requestResponse.requestError)
        }
        return domainModel
    }

    /**
     * verificationCode defaults to an empty string rather than null, and socialType has no
     * default, so every caller must choose one.
     */
    data class Parameters(
        val email: String? = null,
        val password: String? = null,
        val verificationCode: String? = "",
        val socialToken: String? = null,
        val socialType: UserSocialType
    )
}
