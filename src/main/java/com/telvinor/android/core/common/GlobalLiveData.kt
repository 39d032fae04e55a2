/*
 * A MutableLiveData that adds itself to a companion-wide list when constructed. This lets the
 * Serializable values of every instance be written into a Bundle and put back under the same key.
 * Instances must already exist before restoreInstanceState runs, and keys should be unique, since
 * lookup returns the first match.
 */
package com.telvinor.android.core.common

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import java.io.Serializable

class GlobalLiveData<T>(private val saveRestoreKey: String) : MutableLiveData<T>() {
    init {
        objectsToSaveAndRestore.add(this)
    }

    @Suppress("UNCHECKED_CAST")
    companion object {
        private const val prefix = "global_live_data_"
        private val objectsToSaveAndRestore = mutableListOf<GlobalLiveData<*>>()

        private operator fun get(saveRestoreKey: String): GlobalLiveData<*>? {
            for (obj in objectsToSaveAndRestore) {
                if (obj.saveRestoreKey == saveRestoreKey) {
                    return obj
                }
            }
            return null
        }

        fun saveInstanceState(bundle: Bundle) {
            for (obj in objectsToSaveAndRestore) {
                val value = obj.value
                // Null and non-Serializable values are not saved.
                if (value is Serializable) {
                    bundle.putSerializable(prefix + obj.saveRestoreKey, value)
                }
            }
        }

        fun restoreInstanceState(bundle: Bundle) {
            val keys = bundle.keySet()
                .filter { it.startsWith(prefix) }
            keys.forEach {
                val obj = bundle.getSerializable(it)
                if (obj != null) {
                    // Strips the prefix, so "global_live_data_cart" gives key "cart". A key that
                    // matches no registered instance is ignored.
                    val key = it.substring(prefix.length)
                    (get(key) as GlobalLiveData<Any>?)?.value = obj
                }
            }
        }
    }

}
