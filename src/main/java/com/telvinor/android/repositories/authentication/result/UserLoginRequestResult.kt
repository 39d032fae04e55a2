package com.telvinor.android.repositories.authentication.result

import com.telvinor.android.repositories.shared.request.result.RequestResult
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * The result object from user login request.
 */
@Root(name = "ua", strict = false)
class UserLoginRequestResult : RequestResult() {

    /**
     * Every element is optional, so a missing one leaves its property null.
     */
    @Element(name = "id", required = false)
    var id: String? = null

    @Element(name = "em", required = false)
    var email: String? = null

    @Element(name = "fn", required = false)
    var firstName: String? = null

    @Element(name = "ln", required = false)
    var lastName: String? = null

    @Element(name = "oo", required = false)
    var oldOrders: String? = null

    var isSocialLogin = false

    @Element(name = "tk", required = false)
    var token: String? = null

    @Element(name = "c2fa", required = false)
    var twoFactorAuthenticationRemote: TwoFactorAuthenticationRemote? = null

    var socialResult: Int = 0
}
