package com.telvinor.android.common

import java.security.SecureRandom

/**
 * Random case references for support mails, e.g. "AB12CD34": upper-case letters and digits.
 */
object RandomStringGenerator {
    private const val CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    private val random = SecureRandom()

    fun generateRandomString(length: Int): String {
        return (1..length).map { CHARACTERS[random.nextInt(CHARACTERS.length)] }.joinToString("")
    }
}
