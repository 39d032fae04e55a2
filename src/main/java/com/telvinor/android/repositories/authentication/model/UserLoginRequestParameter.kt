/*
 * Holds the inputs of a login request and renders a short summary of them through getParameters.
 */
package com.telvinor.android.repositories.authentication.model

import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.service.IRequestParameters
import com.telvinor.android.repositories.user.UserSocialType

/**
 * The request parameters for user login request.
 */
data class UserLoginRequestParameter(
    var clientId: String? = null,
    var userName: String? = null,
    var password: String? = null,
    var country: Country? = null,
    var credentials: String? = null,
    var socialToken: String? = null,
    var socialType: UserSocialType = UserSocialType.NotSocial,
    var twoFactorAuthenticationCode: String? = null
) : IRequestParameters {

    /**
     * The summary leaves out password, social token, social type and two-factor code. It shows
     * credentials only as true or false. A null country prints null for both of its fields.
     */
    override fun getParameters() =
        buildString {
            append("UserLoginRequestParameter(")
            append("$userName, ")
            append("${credentials != null}, ")
            append(country?.countryInternalCode)
            append(", ")
            append(clientId)
            append(", ")
            append(country?.sitecode)
            append(")")
        }
}
