package com.telvinor.android.repositories.userinfo.datasources

import com.telvinor.android.repositories.service.IRequestParameters

/**
 * The parameters to pass to the dataSource to make the request
 * @param emailAddress : the emailAddress of the user, needed for the backend request
 * @param token: the session state token needed for the backend request
 * @param countryCode: the countryCode needed for requests to be valid per country
 * @param siteCode: the siteCode needed for the backend request
 */
data class UserInfoParameters(
    val emailAddress: String,
    val token: String,
    val countryCode: String,
    val siteCode: Int
): IRequestParameters {
    /**
     * Only whether the token is non-empty is printed, never its value, so this string never
     * contains the session token itself.
     */
    override fun getParameters(): String =
            "UserAddressParameters(" +
                "$emailAddress, ${token != ""}," +
                " $countryCode, $siteCode)"
}
