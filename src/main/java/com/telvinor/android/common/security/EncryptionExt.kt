/*
 * Converts between Base64 text without line breaks and raw bytes.
 */
package com.telvinor.android.common.security

import android.util.Base64

fun String.encode() = Base64.decode(this, Base64.NO_WRAP)

fun ByteArray.decode() = Base64.encodeToString(this, Base64.NO_WRAP)
