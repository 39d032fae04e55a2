/*
 * Bundles an order details request's inputs and derives caller-dependent values from the user's
 * login state.
 */
package com.telvinor.android.repositories.orderdetails.datasource

import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.service.IRequestParameters
import com.telvinor.android.repositories.user.User

data class OrderDetailsRequestParameters(private val user: User, val orderId: String, val clientId: String?, val country: Country) : IRequestParameters {

    val email: String?
        get() = user.usernameOrEmail

    /**
     * Logged-in users send their token, guests the client id; either may be null.
     */
    val tokenOrClientId: String?
        get() = if (user.isLoggedIn) user.token else clientId

    /**
     * True only for guests.
     */
    val useCustomerId: Boolean
        get() = !user.isLoggedIn
}
