/*
 * Builds request values from a user, a country and an optional client id, picking the identifier
 * by login state.
 */
package com.telvinor.android.repositories.orderhistory.model

import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.service.IRequestParameters
import com.telvinor.android.repositories.user.User

data class OrderHistoryRequestParameters(
    private val user: User,
    val country: Country,
    val clientId: String?
) : IRequestParameters {
    /**
     * Becomes an empty string when the user has no username or email.
     */
    val email: String
        get() = user.usernameOrEmail ?: ""

    /**
     * A logged-in user sends their token and a guest sends the client id, and a null in either
     * case becomes an empty string.
     */
    val tokenOrClientId: String
        get() = if (user.isLoggedIn) {
            user.token ?: ""
        } else {
            clientId ?: ""
        }

    /**
     * True exactly when the user is a guest, which matches the client-id branch of
     * tokenOrClientId.
     */
    val useCustomerId: Boolean
        get() = !user.isLoggedIn
}
