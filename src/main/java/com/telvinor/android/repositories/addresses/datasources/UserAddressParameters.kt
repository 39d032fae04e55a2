/*
 * Identifies a legacy address-list request by credentials, country code and site code. Its
 * data-class equality decides cache hits in the repository. getParameters gives a summary that can
 * be logged.
 */
package com.telvinor.android.repositories.addresses.datasources

import com.telvinor.android.repositories.service.IRequestParameters

@Deprecated("Use UserInfoParameters")
data class UserAddressParameters(
    val emailAddress: String,
    val password: String,
    val countryCode: String,
    val siteCode: Int
) : IRequestParameters {
    // Only tells whether a password is set, never the password itself
    override fun getParameters(): String =
        "UserAddressParameters(" +
                "$emailAddress, " +
                "${password != ""}, " +
                "$countryCode, " +
                "$siteCode" +
                ")"
}
