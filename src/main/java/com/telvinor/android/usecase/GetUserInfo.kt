/*
 * Fetches user info for the current user in the configured country, building the request from the
 * user's name or email, token, and the country's internal code and sitecode.
 */
package com.telvinor.android.usecase

import com.telvinor.android.base.BaseUseCase
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.user.UserRepository
import com.telvinor.android.repositories.userinfo.UserInfoRepository
import com.telvinor.android.repositories.userinfo.datasources.UserInfoParameters
import com.telvinor.android.repositories.userinfo.datasources.UserInfoResponse
import com.telvinor.android.util.Result

class GetUserInfo(
        private val configRepository: ConfigRepository,
        private val userRepository: UserRepository,
        private val userInfoRepository: UserInfoRepository
) : BaseUseCase<UserInfoResponse, Nothing?>() {

    override suspend fun execute(params: Nothing?): Result<UserInfoResponse> {
        val country = configRepository.country.value
        val user = userRepository.user

        // Without a configured country no request is made.
        if (country == null) {
            return Result.Error("Country is empty")
        }

        val response = userInfoRepository.get(UserInfoParameters(user.usernameOrEmail.toString(), user.token.toString(), country.countryInternalCode, country.sitecode))
        // On success the body is asserted non-null; on failure the request error supplies both the
        // message and the cause, either of which may be null.
        return if (response.isSuccessful()) {
            Result.Success(response.successBody!!)
        } else {
            Result.Error(
                message = response.requestError?.message,
                cause = response.requestError
            )
        }
    }
}
