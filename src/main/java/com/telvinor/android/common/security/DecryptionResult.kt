/*
 * Holds either decrypted text or the error from a failed decryption.
 */
package com.telvinor.android.common.security

class DecryptionResult(val data: String? = null, val error: Throwable? = null)
