/*
 * Mutable holder for login inputs whose getParameters renders them as one summary string;
 * socialType defaults to NotSocial.
 */
package com.telvinor.android.requests.parameters

import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.user.UserSocialType

data class UserLoginRequestParameter(
    var clientId: String? = null,
    var userName: String? = null,
    var password: String? = null,
    var country: Country? = null,
    var credentials: String? = null,

    var socialToken: String? = null,
    var socialType: UserSocialType = UserSocialType.NotSocial
) : RequestParameter {
    override fun getParameters(): String {
        // Credentials show only as true or false, and password, socialToken and socialType are
        // left out. Both country fields print null when country is null.
        return "UserLoginRequestParameter($userName, ${credentials != null}, ${country?.countryInternalCode}, $clientId, ${country?.sitecode})"
    }
}
