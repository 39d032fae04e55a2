/*
 * Key source paired with ICipher. create uses the same API-level M threshold, returning
 * AESKeyStore, or RSAKeyStore built with the context below M.
 */
package com.telvinor.android.common.security

import android.content.Context
import android.os.Build

import java.security.KeyStoreException

interface IKeyStore {

  @Throws(KeyStoreException::class)
  fun removeKey(alias: String)

  fun getKey(alias: String): Keys

  companion object {
    fun create(context: Context, apiLevel: Int): IKeyStore {
      if (apiLevel >= Build.VERSION_CODES.M) {
        return AESKeyStore()
      }
      return RSAKeyStore(context)
    }
  }
}
