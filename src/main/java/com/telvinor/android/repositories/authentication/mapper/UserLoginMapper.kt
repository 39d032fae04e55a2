/*
 * Converts a parsed login response into the domain login data. The social flags are copied
 * straight across, and the account fields go into a new UserInfo. When the nested two-factor block
 * is present, it becomes TwoFactorAuthenticationData. Any throwable raised while building is
 * logged, and the result becomes null.
 */
package com.telvinor.android.repositories.authentication.mapper

import com.telvinor.android.DataMapper
import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.repositories.authentication.result.TwoFactorAuthenticationData
import com.telvinor.android.repositories.authentication.result.UserLoginData
import com.telvinor.android.repositories.authentication.result.UserLoginRequestResult
import com.telvinor.android.repositories.user.UserInfo
import javax.inject.Inject

class UserLoginMapper @Inject constructor() : DataMapper<UserLoginRequestResult, UserLoginData> {

    override fun mapToDomain(data: UserLoginRequestResult): UserLoginData? {
        return try {

            UserLoginData().apply {
                socialLogin = data.isSocialLogin
                socialResult = data.socialResult
                userAccount = UserInfo().apply {
                    id = data.id
                    token = data.token
                    firstName = data.firstName
                    lastName = data.lastName
                    email = data.email
                    oldOrders = data.oldOrders
                }

                // This is left unset when the response has no two-factor block. emailSent counts
                // as sent only when it converts to exactly 1, so 0 or 2 both give false.
                data.twoFactorAuthenticationRemote?.let { twoFactorAuthenticationRemote ->
                    twoFactorAuthenticationData = TwoFactorAuthenticationData(
                        1 == twoFactorAuthenticationRemote.emailSent.toInt(),
                        twoFactorAuthenticationRemote.minutesToExpire.toInt()
                    )
                }
            }
        } catch (throwable: Throwable) {
            // Callers get null here rather than a partly built object.
            TakeawayLog.log(throwable)
            null
        }
    }

    override fun mapToData(domain: UserLoginData): UserLoginRequestResult? {
        TODO("Not yet implemented")
    }
}
