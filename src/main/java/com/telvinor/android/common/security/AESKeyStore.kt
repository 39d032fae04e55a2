/*
 * Supplies an AES key stored in the Android keystore under a given alias. getKey first looks up an
 * existing secret key. If there is none, it creates one, so the same alias yields the same key
 * across calls. The key is meant for GCM with no padding. The same key fills both slots of Keys.
 */
package com.telvinor.android.common.security

import android.annotation.TargetApi
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import java.security.KeyStoreException
import javax.crypto.KeyGenerator

/**
 * AES Key Store
 */
class AESKeyStore : IKeyStore {

    /**
     * Created on first use; the Android keystore must be loaded with a null parameter before any
     * entry is read.
     */
    private val keyStore by lazy { KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) } }

    override fun getKey(alias: String): Keys {
        return findKey(alias) ?: createKey(alias)
    }

    @Throws(KeyStoreException::class)
    override fun removeKey(alias: String) {
        keyStore.deleteEntry(alias)
    }

    private fun findKey(alias: String): Keys? {
        val key = (keyStore.getEntry(alias, null) as? KeyStore.SecretKeyEntry)?.secretKey
        // A missing entry, or one that is not a secret key, is deleted so that createKey can
        // generate a fresh key under the same alias.
        return if (key == null) {
            removeKey(alias)
            null
        } else {
            Keys(key, key)
        }
    }

    /**
     * KeyGenParameterSpec requires API 23, and keys made here can only encrypt and decrypt using
     * GCM without padding.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun createKey(alias: String): Keys {
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE)
        generator.init(
            KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build()
        )
        val key = generator.generateKey()
        return Keys(key, key)
    }

    companion object {
        private const val ANDROID_KEY_STORE = "AndroidKeyStore"
    }
}
