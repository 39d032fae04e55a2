/*
 * Common contract for the string ciphers; create returns AESCipher from API level M upward and
 * RSACipher below it.
 */
package com.telvinor.android.common.security

import android.os.Build

import java.security.Key

interface ICipher {

  fun encrypt(data: String, key: Key): EncryptionResult

  fun decrypt(data: String, key: Key, iv: ByteArray? = null): DecryptionResult

  companion object {
    fun create(apiLevel: Int): ICipher {
      if (apiLevel >= Build.VERSION_CODES.M) {
        return AESCipher()
      }
      return RSACipher()
    }
  }
}
