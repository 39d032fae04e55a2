/*
 * Carries the login state plus an optional user name, password and credentials, each defaulting to
 * null.
 */
package com.telvinor.android.requests.parameters

data class OnlinePaymentUserRequestParameter(
    var loggedIn: Boolean,
    var userName: String? = null,
    var password: String? = null,
    var credentials: String? = null
) :
    RequestParameter
