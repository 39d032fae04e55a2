/*
 * Provides an RSA key pair kept in the Android keystore under a given alias. getKey returns the
 * stored pair through findKey, or generates a new pair when the alias does not hold both halves.
 * Before generating, findKey deletes any entry that holds only one half. The generator spec
 * depends on the API level. During generation the process locale is switched to English, then
 * restored in a finally block.
 */
package com.telvinor.android.common.security

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.math.BigInteger
import java.security.InvalidAlgorithmParameterException
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.PrivateKey
import java.util.Calendar
import java.util.Locale
import javax.security.auth.x500.X500Principal

class RSAKeyStore(private val context: Context) : IKeyStore {

    /**
     * Lazy, so the keystore is opened and loaded on first use. AndroidKeyStore must be loaded,
     * here with a null parameter, before entries can be read.
     */
    private val keyStore: KeyStore by lazy {
        KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
    }

    override fun getKey(alias: String): Keys = findKey(alias) ?: createAndroidKeyStoreAsymmetricKey(alias)
    
    @Throws(KeyStoreException::class)
    override fun removeKey(alias: String) {
        keyStore.deleteEntry(alias)
    }

    private fun findKey(alias: String): Keys? {
        // The keystore needs no password, so null is passed. `as?` yields null when the entry is
        // missing or is not a private key.
        val privateKey = keyStore.getKey(alias, null) as? PrivateKey
        val publicKey = keyStore.getCertificate(alias)?.publicKey

        return if (privateKey != null && publicKey != null) {
            Keys(privateKey, publicKey)
        } else {
            // Clears a half-present entry so generation starts fresh under the same alias.
            removeKey(alias)
            null
        }
    }

    private fun createAndroidKeyStoreAsymmetricKey(alias: String): Keys {
        val originalLocale = Locale.getDefault()
        // The locale is restored in the finally block, even if generation throws.
        setLocale(Locale.ENGLISH)
        try {
            val generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                initGeneratorWithKeyGenParameterSpec(generator, alias)
            } else {
                initGeneratorWithKeyPairGeneratorSpec(generator, alias)
            }
            val keyPair = generator.generateKeyPair()
            return Keys(keyPair.private, keyPair.public)
        } finally {
            setLocale(originalLocale)
        }
    }

    /**
     * On API 23 and above, the key may only encrypt and decrypt, with ECB mode and PKCS#1 padding.
     */
    @TargetApi(23)
    @Throws(InvalidAlgorithmParameterException::class)
    private fun initGeneratorWithKeyGenParameterSpec(generator: KeyPairGenerator, alias: String) {
        generator.initialize(
            KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_DECRYPT or KeyProperties.PURPOSE_ENCRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .build()
        )
    }

    @Throws(InvalidAlgorithmParameterException::class)
    private fun initGeneratorWithKeyPairGeneratorSpec(generator: KeyPairGenerator, alias: String) {
        // The self-signed certificate runs from now to thirty years later, with serial 1 and a
        // subject built from the alias.
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance().apply {
            add(Calendar.YEAR, 30)
        }
        generator.initialize(
            KeyPairGeneratorSpec.Builder(context)
                .setAlias(alias)
                .setSerialNumber(BigInteger.ONE)
                .setSubject(X500Principal("CN=$alias CA Certificate"))
                .setStartDate(startDate.time)
                .setEndDate(endDate.time)
                .build()
        )
    }

    /**
     * Changes both the JVM default locale and the configuration of this context's resources.
     */
    private fun setLocale(locale: Locale) {
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = resources.configuration
        configuration.locale = locale
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
