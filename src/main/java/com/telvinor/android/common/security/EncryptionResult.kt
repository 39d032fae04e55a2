/*
 * Holds the ciphertext, an optional IV, and an error when encryption failed.
 */
package com.telvinor.android.common.security

class EncryptionResult(val data: String, val iv: ByteArray? = null, val error: Throwable? = null)
