/*
 * Holds whether an email was sent and how many minutes remain before expiry.
 */
package com.telvinor.android.repositories.authentication.result

data class TwoFactorAuthenticationData(val emailSent: Boolean, val minutesToExpire: Int)
