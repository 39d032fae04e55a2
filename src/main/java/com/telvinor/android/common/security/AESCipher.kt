package com.telvinor.android.common.security

import java.security.Key
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec

/**
 * AES Cipher
 */
class AESCipher : ICipher {
    private val cipher: Cipher

    init {
        cipher = Cipher.getInstance(AES_MODE)
    }

    /**
     * Encrypts the data using AES algorithm
     * @param data data to encrypt
     * @param key encryption key
     */
    @Synchronized
    override fun encrypt(data: String, key: Key): EncryptionResult {
        return try {
            // No IV is passed, so the provider generates a fresh one that callers must keep for
            // decryption.
            cipher.init(Cipher.ENCRYPT_MODE, key)
            val iv = cipher.iv
            val encrypted = cipher.doFinal(data.toByteArray())
            EncryptionResult(encrypted.decode(), iv)
        } catch (e: Exception) {
            // Any failure yields empty data and the error instead of throwing.
            EncryptionResult("", error = e)
        }
    }

    /**
     * Decrypts the data using AES algorithm
     * @param data data to decrypt
     * @param key encryption key
     * @param iv initialization vector for GCM parameters
     */
    @Synchronized
    override fun decrypt(data: String, key: Key, iv: ByteArray?): DecryptionResult {
        if (iv == null) return DecryptionResult(error = IllegalArgumentException("iv (Initialization Vector) must be provided for AES decryption"))
        return try {
            // 128-bit GCM tag; altered data or a wrong IV makes doFinal throw, which is returned
            // as error.
            val spec = GCMParameterSpec(128, iv)
            cipher.init(Cipher.DECRYPT_MODE, key, spec)
            val decoded = cipher.doFinal(data.encode())
            DecryptionResult(String(decoded))
        } catch (e: Exception) {
            DecryptionResult(error = e)
        }
    }

    companion object {
        private const val AES_MODE = "AES/GCM/NoPadding"
    }
}
