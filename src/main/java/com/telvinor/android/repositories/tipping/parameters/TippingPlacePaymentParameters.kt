/*
 * Holds the user, country and payment choices for a tipping payment request, and derives the
 * request fields from them through getters. Null user or client values become empty strings, and
 * the login state decides both which identifier is sent and whether it is a customer id.
 */
package com.telvinor.android.repositories.tipping.parameters

import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.service.IRequestParameters
import com.telvinor.android.repositories.user.User

import java.math.BigDecimal

data class TippingPlacePaymentParameters(
    private val user: User,
    private val country: Country,
    val clientId: String?,
    val orderIdOrOrderInformation: String,
    val orderIdType: OrderIdType,
    val paymentMethodId: String,
    val bankId: String?,
    val returnUrl: String,
    private val tippingAmount: BigDecimal,
    val googlePayToken: String?

) : IRequestParameters {

    enum class OrderIdType {
        ORDER_ID,
        ORDER_INFORMATION
    }
    val internalCountryCode: String
        get() = country.countryInternalCode

    val siteCode: String
        get() = country.sitecode.toString()

    val email: String
        get() = user.usernameOrEmail ?: ""

    /**
     * Logged-in users send their token and guests send clientId. Either one falls back to an empty
     * string when null.
     */
    val tokenOrClientId: String
        get() = if (user.isLoggedIn) {
            user.token ?: ""
        } else {
            clientId ?: ""
        }

    /**
     * This is true exactly when tokenOrClientId took the clientId branch.
     */
    val useCustomerId: Boolean
        get() = !user.isLoggedIn

    // Amount in cents; throws if the amount has more than two decimals or overflows an Int
    val tippingCents: Int
        get() = tippingAmount.movePointRight(2).intValueExact()
}
