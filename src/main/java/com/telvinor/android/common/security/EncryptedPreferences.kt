/*
 * Wraps a SharedPreferences so that each value is stored as encrypted text. The put methods turn
 * the value into a string, encrypt it with the public key and write the ciphertext, plus any IV
 * under a derived key. The get methods read both entries, decrypt with the private key and parse
 * the text back. The cipher and key store are picked by the same API-level test, so they stay
 * paired. Writes reach storage only after commit or apply on the Editor.
 */
package com.telvinor.android.common.security

import android.content.Context
import android.content.SharedPreferences

class EncryptedPreferences(
  context: Context,
  private val alias: String,
  apiLevel: Int,
  private val prefs: SharedPreferences
) : SharedPreferences {

  private val cipher: ICipher = ICipher.create(apiLevel)
  /**
   * The application context outlives any activity, so holding it here keeps no shorter-lived
   * context alive.
   */
  private val keyStore: IKeyStore = IKeyStore.create(context.applicationContext, apiLevel)

  /**
   * Looked up from the key store on every access, not cached, so each get and put asks for the key
   * under alias again.
   */
  private val encryptionKey: Keys
    get() = keyStore.getKey(alias)

  override fun getAll(): MutableMap<String, *> {
    throw UnsupportedOperationException()
  }

  /**
   * A missing ciphertext returns default before any decryption. A missing IV is passed as null,
   * which matches values written by a cipher that returns no IV. A result with no data also yields
   * default.
   */
  override fun getString(key: String, default: String): String {
    val encryptedData = prefs.getString(key, null) ?: return default
    val iv = prefs.getString(getIvKey(key), null)

    val result = cipher.decrypt(encryptedData, encryptionKey.`private`, iv?.encode())
    return result.data ?: default
  }

  override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? {
    throw UnsupportedOperationException()
  }

  /**
   * Values are stored as encrypted decimal text. For example, putInt(k, 42) stores the encryption
   * of "42", and this returns "42".toInt() = 42.
   */
  override fun getInt(key: String, defValue: Int): Int {
    val encryptedData = prefs.getString(key, null) ?: return defValue
    val iv = prefs.getString(getIvKey(key), null)

    val result = cipher.decrypt(encryptedData, encryptionKey.`private`, iv?.encode())
    return result.data?.toInt() ?: defValue
  }

  /**
   * Same flow as getInt, parsing the decrypted text with toLong.
   */
  override fun getLong(key: String, defValue: Long): Long {
    val encryptedData = prefs.getString(key, null) ?: return defValue
    val iv = prefs.getString(getIvKey(key), null)

    val result = cipher.decrypt(encryptedData, encryptionKey.`private`, iv?.encode())
    return result.data?.toLong() ?: defValue
  }

  /**
   * Same flow as getInt, parsing the text that putFloat wrote with Float.toString.
   */
  override fun getFloat(key: String, defValue: Float): Float {
    val encryptedData = prefs.getString(key, null) ?: return defValue
    val iv = prefs.getString(getIvKey(key), null)

    val result = cipher.decrypt(encryptedData, encryptionKey.`private`, iv?.encode())
    return result.data?.toFloat() ?: defValue
  }

  /**
   * toBoolean is true only for "true" in any case, so any other decrypted text reads as false
   * rather than defValue.
   */
  override fun getBoolean(key: String, defValue: Boolean): Boolean {
    val encryptedData = prefs.getString(key, null) ?: return defValue
    val iv = prefs.getString(getIvKey(key), null)

    val result = cipher.decrypt(encryptedData, encryptionKey.`private`, iv?.encode())
    return result.data?.toBoolean() ?: defValue
  }

  /**
   * Checks the raw entry holding the ciphertext, without decrypting it.
   */
  override fun contains(key: String): Boolean = prefs.contains(key)

  /**
   * Each call returns a new Editor with its own underlying platform editor.
   */
  override fun edit(): Editor = Editor()

  override fun registerOnSharedPreferenceChangeListener(
    listener: SharedPreferences.OnSharedPreferenceChangeListener?
  ) {
    throw UnsupportedOperationException()
  }

  override fun unregisterOnSharedPreferenceChangeListener(
    listener: SharedPreferences.OnSharedPreferenceChangeListener?
  ) {
    throw UnsupportedOperationException()
  }

  /**
   * Inner, so it reaches the outer cipher, key and prefs. All writes are buffered in the one
   * platform editor created with it.
   */
  inner class Editor : SharedPreferences.Editor {

    private val editor = prefs.edit()

    /**
     * If encryption fails, nothing is written and any earlier value under key stays. For key
     * "pin", the ciphertext goes to "pin" and the Base64 IV goes to "__iv__pin__iv__".
     */
    override fun putString(key: String, value: String): Editor {
      val result = cipher.encrypt(value, encryptionKey.`public`)
      if (result.error == null) {
        editor.putString(key, result.data)
        // The IV is kept as Base64 text because it is written with putString. getString turns it
        // back into bytes with encode().
        result.iv?.let { editor.putString(getIvKey(key), it.decode()) }
      }

      return this // cannot handle the case when saving fails?
    }

    override fun putStringSet(key: String, values: Set<String>): Editor {
      throw UnsupportedOperationException()
    }

    /**
     * Stored via toString, so getInt parses the same decimal text back.
     */
    override fun putInt(key: String, value: Int): Editor {
      val data = value.toString()

      val result = cipher.encrypt(data, encryptionKey.`public`)
      if (result.error == null) {
        editor.putString(key, result.data)
        result.iv?.let { editor.putString(getIvKey(key), it.decode()) }
      }

      return this // cannot handle the case when saving fails?
    }

    override fun putLong(key: String, value: Long): Editor {
      val data = value.toString()

      val result = cipher.encrypt(data, encryptionKey.`public`)
      if (result.error == null) {
        editor.putString(key, result.data)
        result.iv?.let { editor.putString(getIvKey(key), it.decode()) }
      }

      return this // cannot handle the case when saving fails?
    }

    override fun putFloat(key: String, value: Float): Editor {
      val data = value.toString()

      val result = cipher.encrypt(data, encryptionKey.`public`)
      if (result.error == null) {
        editor.putString(key, result.data)
        result.iv?.let { editor.putString(getIvKey(key), it.decode()) }
      }

      return this // cannot handle the case when saving fails?
    }

    override fun putBoolean(key: String, value: Boolean): Editor {
      val data = value.toString()

      val result = cipher.encrypt(data, encryptionKey.`public`)
      if (result.error == null) {
        editor.putString(key, result.data)
        result.iv?.let { editor.putString(getIvKey(key), it.decode()) }
      }

      return this // cannot handle the case when saving fails?
    }

    override fun remove(key: String): Editor {
      editor.remove(key)
      return this
    }

    /**
     * Clears every entry in the wrapped preferences, including IV entries and anything not written
     * through this class.
     */
    override fun clear(): Editor {
      editor.clear()
      return this
    }

    /**
     * commit writes synchronously and reports success. apply writes in the background and returns
     * no result.
     */
    override fun commit(): Boolean = editor.commit()

    override fun apply() {
      editor.apply()
    }
  }

  /**
   * Wraps the key in markers so the IV gets its own entry; for example, "token" becomes
   * "__iv__token__iv__".
   */
  private fun getIvKey(key: String) = "__iv__${key}__iv__"
}
