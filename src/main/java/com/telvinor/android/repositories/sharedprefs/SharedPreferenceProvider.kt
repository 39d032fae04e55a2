/*
 * Gives process-wide access to four named preference files, mirroring the main and user files in
 * in-memory maps loaded once by init. Reads of main or user data consult only those maps and fall
 * back to the caller's default; writes update the map and queue an asynchronous apply on the
 * matching file. The other two files are exposed directly. init must run before any other member,
 * because every file and cache is lateinit.
 */
package com.telvinor.android.repositories.sharedprefs

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import kotlin.jvm.JvmStatic

/**
 * This class is a helper to keep track of all the arbitrary data
 * we store as SharedPreferences. We define the name of the key-value
 * and a default value and define simple get/clear methods for it.
 *
 * Deprecated in favour of Prefs.
 */
@Deprecated(message = "Use Prefs instead")
object SharedPreferenceProvider {

    private lateinit var mainPrefs: SharedPreferences
    /**
     * Snapshot taken in init; writes that bypass setData are not reflected here.
     */
    private lateinit var mainDataCache: MutableMap<String, Any?>

    private lateinit var userPrefs: SharedPreferences
    private lateinit var userDataCache: MutableMap<String, Any?>

    lateinit var accengagePrefs: SharedPreferences
        private set

    lateinit var notificationPrefs: SharedPreferences
        private set

    /**
     * Lets init run its setup only once, keeping the first files and caches on later calls.
     */
    @VisibleForTesting
    @get:Synchronized
    @set:Synchronized
    var initialized = false

    private const val MAIN_PREFERENCES = "takeaway"
    private const val USER_PREFERENCES = "userdata"
    private const val ACCENGAGE_PREFERENCES = "accengage"
    private const val NOTIFICATION_PREFERENCES = "notifications"

    @JvmStatic
    fun init(context: Context) {
        if (!initialized) {
            initialized = true
            mainPrefs = context.applicationContext.getSharedPreferences(MAIN_PREFERENCES, Context.MODE_PRIVATE)
            mainDataCache = mainPrefs.all.toMutableMap()

            userPrefs = context.applicationContext.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE)
            userDataCache = userPrefs.all.toMutableMap()

            accengagePrefs = context.applicationContext.getSharedPreferences(ACCENGAGE_PREFERENCES, Context.MODE_PRIVATE)
            notificationPrefs = context.applicationContext.getSharedPreferences(NOTIFICATION_PREFERENCES, Context.MODE_PRIVATE)
        }
    }

    @JvmStatic
    fun <T : Any> getData(key: String, defaultValue: T): T? =
        getStoredData(mainDataCache, key, defaultValue)

    @JvmStatic
    fun <T : Any> getUserData(key: String, defaultValue: T): T? =
        getStoredData(userDataCache, key, defaultValue)

    /**
     * Returns the cached value when present and non-null, else defaultValue; for example
     * getData("k", 5) with no "k" stored yields 5.
     */
    private fun <T> getStoredData(cache:Map<String, out Any?>, preferenceKey: String, defaultValue: T): T? =
        (cache[preferenceKey] as? T) ?: defaultValue

    /**
     * Set data in the main preferences
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> setData(key: String, value: T): Boolean {
        return updateStoredData(mainDataCache, mainPrefs, key, value)
    }

    /**
     * Set user specific data
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> setUserData(key: String, value: T): Boolean {
        return updateStoredData(userDataCache, userPrefs, key, value)
    }

    private fun <T> updateStoredData(cache: MutableMap<String, Any?>, prefs: SharedPreferences, preferenceKey:String, value:T): Boolean {
        // A null value deletes the key from cache and file and counts as success.
        if (value == null) {
            removeStoredData(cache, prefs, preferenceKey)
            return true
        }

        // A blank key yields false before anything is stored.
        val key = preferenceKey.takeUnless { it.isBlank() }
                ?: return false
        cache[key] = value
        // Each put opens its own editor and queues the disk write with apply; any type other than
        // these five yields false.
        when(value) {
            is String -> prefs.edit().putString(key, value).apply()
            is Int -> prefs.edit().putInt(key, value).apply()
            is Boolean -> prefs.edit().putBoolean(key, value).apply()
            is Float -> prefs.edit().putFloat(key, value).apply()
            is Long -> prefs.edit().putLong(key, value).apply()
            else -> return false
        }
        return true
    }

    @JvmStatic
    fun userDataSize() = userDataCache.size

    @JvmStatic
    fun mainDataSize() = mainDataCache.size

    /**
     * Removes user specific preference.
     */
    @JvmStatic
    fun removeUserData(key: String) {
        removeStoredData(userDataCache, userPrefs, key)
    }

    /**
     * Empties both caches, then commits each file synchronously in order; because &&
     * short-circuits, one failed commit leaves the later files uncleared and returns false.
     */
    @JvmStatic
    fun clear(): Boolean {
        mainDataCache.clear()
        userDataCache.clear()
        return mainPrefs.edit().clear().commit() &&
                userPrefs.edit().clear().commit() &&
                accengagePrefs.edit().clear().commit() &&
                notificationPrefs.edit().clear().commit()
    }

    /**
     * Used by both updateStoredData and removeUserData so cache and file drop the key together.
     */
    private fun removeStoredData(cache: MutableMap<String, Any?>, prefs: SharedPreferences, key: String) {
        cache.remove(key)
        prefs.edit().remove(key).apply()
    }
}
