/*
 * Hex-encodes bytes in lowercase with two digits each, so bytes 10 and -1 give "0aff".
 */
package com.telvinor.android.repositories.extensions

fun ByteArray.toHex(): String {
    return joinToString(separator = "") { String.format("%02x", it) }
}
