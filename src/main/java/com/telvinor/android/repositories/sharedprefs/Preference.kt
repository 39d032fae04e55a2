package com.telvinor.android.repositories.sharedprefs

import android.content.SharedPreferences

/**
 * Helper class that provides type-specific shared preference access.
 * When fetching a preference value, it defaults to this preference's default value.
 */
@Suppress("UNCHECKED_CAST")
open class Preference<T : Any> (val prefs: SharedPreferences, val key: String, val default: T) {

    @Volatile
    private var cache: T? = null

    /**
     * Fetches the current value from preferences. If not set, returns the value defined by [or]
     */
    @JvmOverloads
    fun get(or: T = default): T {
        // A cached value wins, so a different [or] passed on a later call is ignored.
        cache?.let { return it }

        // The runtime type of [or] picks the getter. Only String, Int, Boolean, Float and Long are
        // supported; any other type throws.
        val value: T = when(or) {
            is String -> prefs.getString(key, or)
            is Int -> prefs.getInt(key, or)
            is Boolean -> prefs.getBoolean(key, or)
            is Float -> prefs.getFloat(key, or)
            is Long -> prefs.getLong(key, or)
            else -> throw RuntimeException("Incompatible preference type for: $or")
        } as T

        cache = value
        return value
    }

    /**
     * Fetches the current value from preferences. If the value is not present, null is returned
     */
    fun getOrNull(): T? = if (exists()) get() else null


    /**
     * Sets the value in the given transaction. Does NOT save the transaction
     */
    fun set(value: T?, transaction: SharedPreferences.Editor): SharedPreferences.Editor {
        // If the value is unchanged, the editor is returned untouched and nothing is written.
        if (this.get() == value) return transaction

        // The cache is updated before the editor is applied, so get() returns the new value even
        // if the transaction is never saved.
        cache = value

        if(value == null) {
            transaction.remove(key)

        } else when (value) {
            is String -> transaction.putString(key, value)
            is Int -> transaction.putInt(key, value)
            is Boolean -> transaction.putBoolean(key, value)
            is Float -> transaction.putFloat(key, value)
            is Long -> transaction.putLong(key, value)
            else -> throw RuntimeException("Incompatible preference type for: $value")
        }
        return transaction
    }

    /**
     * Stores value in preferences. Saves asynchronously.
     */
    fun save(value: T?) {
        set(value ?: default, prefs.edit()).apply()
    }

    /**
     * Deletes any value associated to preference [key]
     */
    fun delete() {
        // The cache is cleared first, so the next get() reads the preferences again instead of
        // returning the old value.
        cache = null
        prefs.edit().remove(key).apply()
    }

    /**
     * Check if value exists for preference
     */
    fun exists(): Boolean = prefs.contains(key)

    /**
     * clears temporary cache
     */
    fun clearCache(): Preference<T> {
        cache = null
        return this
    }

}
