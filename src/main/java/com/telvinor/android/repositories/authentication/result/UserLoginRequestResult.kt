/*
 * Login response body read by Simple XML from a non-strict "ua" root, so unknown elements are
 * skipped and every mapped element is optional.
 */
package com.telvinor.android.repositories.authentication.result

import com.telvinor.android.repositories.shared.request.result.RequestResult
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * The result object from user login request.
 */
@Root(name = "ua", strict = false)
class UserLoginRequestResult : RequestResult() {

    @field:Element(name = "id", required = false)
    var id: String? = null

    @field:Element(name = "em", required = false)
    var email: String? = null

    @field:Element(name = "fn", required = false)
    var firstName: String? = null

    @field:Element(name = "ln", required = false)
    var lastName: String? = null

    @field:Element(name = "oo", required = false)
    var oldOrders: String? = null

    /**
     * This has no element annotation, so parsing leaves it false; socialResult likewise stays 0.
     */
    var isSocialLogin = false

    @field:Element(name = "tk", required = false)
    var token: String? = null

    /**
     * This stays null when the c2fa element is absent, which the mapper reads as no two-factor
     * data.
     */
    @field:Element(name = "c2fa", required = false)
    var twoFactorAuthenticationRemote: TwoFactorAuthenticationRemote? = null

    var socialResult: Int = 0
}
