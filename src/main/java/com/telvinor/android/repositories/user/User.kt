/*
 * Parcelable user record with derived values. isLoggedIn and usernameOrEmail are computed once at
 * construction and are left out of the parcel, while displayName and credentials are computed
 * again on each access.
 */
package com.telvinor.android.repositories.user

import android.os.Parcelable
import com.telvinor.android.repositories.userinfo.models.UserAddress
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * Representation of user related POJO data.
 */
@Parcelize
data class User(
    val id: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val userName: String? = null,
    val password: String? = null,
    val token: String? = null,
    val socialToken: String? = null,
    val socialType: UserSocialType = UserSocialType.NotSocial,
    val oldOrdersMaxCount: Int = 0,
    val addresses: List<UserAddress>? = null
) : Parcelable {
    @IgnoredOnParcel
    val isLoggedIn = token != null || socialToken != null

    /**
     * Prefers username over email
     */
    @IgnoredOnParcel
    val usernameOrEmail = userName?.takeIf { it.isNotBlank() } ?: email

    /**
     * Empty names are skipped and the result is trimmed; for example, firstName "" and lastName
     * "Doe" build " Doe", which becomes "Doe".
     */
    val displayName: String
        get() {
            val first = firstName?.takeIf { it.isNotEmpty() }
            val last = lastName?.takeIf { it.isNotEmpty() }
            return StringBuilder().apply {
                first?.let(::append)
                last?.let { append(" ").append(it) }
            }.toString().trim()
        }

    /**
     * An empty or null token falls back to the password, which can itself be null.
     */
    val credentials: String?
        get() = token?.takeIf { it.isNotEmpty() } ?: password

    fun hasAddresses(): Boolean = !addresses.isNullOrEmpty()
}
