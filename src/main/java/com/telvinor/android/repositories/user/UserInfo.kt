package com.telvinor.android.repositories.user

import com.telvinor.android.repositories.userinfo.models.UserAddress

/**
 * The account as a login or create account response sends it.
 */
class UserInfo {
    var id: String? = null
    var token: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var email: String? = null
    var userName: String? = null
    var socialToken: String? = null
    var socialType: Int = UserSocialType.NotSocial.id
    var oldOrders: String? = null
    var addresses: List<UserAddress>? = null

    /**
     * Old orders that can't be read as a number count as none.
     */
    fun toUser() = User(
        id = id,
        firstName = firstName,
        lastName = lastName,
        email = email,
        userName = userName,
        token = token,
        socialToken = socialToken,
        socialType = UserSocialType.find(socialType),
        oldOrdersMaxCount = oldOrders?.toIntOrNull() ?: 0,
        addresses = addresses
    )
}
