/*
 * Encrypts and decrypts strings with RSA and PKCS#1 padding, using one Cipher instance per object.
 * Ciphertext travels as Base64 text. No IV is produced or used, and failures come back inside the
 * result instead of being thrown.
 */
package com.telvinor.android.common.security

import android.util.Base64

import java.security.Key

import javax.crypto.Cipher

private const val transformation: String = "RSA/ECB/PKCS1Padding"

class RSACipher : ICipher {

  private val cipher = Cipher.getInstance(transformation)

  /**
   * Synchronized because init and doFinal on the shared Cipher must not interleave between
   * threads.
   */
  @Synchronized
  override fun encrypt(data: String, key: Key): EncryptionResult {
    return try {
      cipher.init(Cipher.ENCRYPT_MODE, key)

      val encryptedData = cipher.doFinal(data.toByteArray())
      val base64EncodedData = Base64.encodeToString(encryptedData, Base64.DEFAULT)
      EncryptionResult(base64EncodedData)
    } catch (ex: Exception) {
      // Empty data with an error makes EncryptedPreferences skip the write.
      EncryptionResult("", error = ex)
    }
  }

  @Synchronized
  override fun decrypt(data: String, key: Key, iv: ByteArray?): DecryptionResult {
    return try {
      // The iv argument is ignored because RSA in this mode takes none.
      cipher.init(Cipher.DECRYPT_MODE, key)

      val decrypted = Base64.decode(data, Base64.DEFAULT)
      val decryptedData = cipher.doFinal(decrypted)
      DecryptionResult(String(decryptedData))
    } catch (ex: Exception) {
      DecryptionResult(error = ex)
    }
  }
}
