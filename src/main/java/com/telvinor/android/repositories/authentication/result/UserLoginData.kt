package com.telvinor.android.repositories.authentication.result

import com.telvinor.android.repositories.user.User
import com.telvinor.android.repositories.user.UserInfo

/**
 * A login response as the domain reads it: the account, or a two-factor challenge.
 */
class UserLoginData {
    var socialLogin = false
    var socialResult = 0
    var userAccount: UserInfo? = null
    var twoFactorAuthenticationData: TwoFactorAuthenticationData? = null

    val user: User
        get() = userAccount?.toUser() ?: User()
}
