/*
 * String helpers for MD5 hex digests and screen-reader formatting.
 */
@file:JvmName("StringKt")

package com.telvinor.android.repositories.extensions

import java.security.MessageDigest

fun String.md5(): String {
    return MessageDigest.getInstance("MD5").digest(toByteArray()).toHex()
}

fun String.toAccessibilityString(): String {
    // For example, "1, 50" becomes " 1.50 ".
    return " ${replace(" ", "").replace(",", ".")} "
}
