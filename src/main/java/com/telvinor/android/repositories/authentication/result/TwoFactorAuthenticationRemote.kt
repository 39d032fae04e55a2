package com.telvinor.android.repositories.authentication.result

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * The two-factor challenge of a login response: se is 1 when the code was mailed, mi the minutes
 * it stays valid.
 */
@Root(name = "c2fa", strict = false)
class TwoFactorAuthenticationRemote {

    @field:Element(name = "se", required = false)
    var emailSent: String = ""

    @field:Element(name = "mi", required = false)
    var minutesToExpire: String = ""
}
