/*
 * Wraps FirebaseRemoteConfig so coroutine callers can read typed values by key. Construction
 * applies the fetch interval and the XML defaults. Each read fetches and activates remote values
 * until one attempt succeeds; after that, reads go straight to the config.
 */
package com.telvinor.android.repositories.remoteconfig

import androidx.annotation.XmlRes
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.telvinor.android.repositories.R
import kotlinx.coroutines.tasks.await
import kotlin.coroutines.cancellation.CancellationException

class FirebaseRemoteConfigDataProvider(
    private val remoteConfig: FirebaseRemoteConfig,
    private val isDebug: Boolean,
    private val fetchTimeoutDebug: Long = FETCH_TIMEOUT_DEBUG,
    private val fetchTimeoutRelease: Long = FETCH_TIMEOUT_RELEASE,
    @XmlRes
    private val defaultXMLFile: Int = R.xml.remote_config_defaults
) {
    /**
     * Set only after both fetch and activate succeed, so a failure makes the next read try again.
     */
    var isConfigActivated = false

    /**
     * With a minimum interval of 0 in debug, each fetch reaches the server; release waits 3600
     * seconds.
     */
    private val remoteConfigSettings: FirebaseRemoteConfigSettings by lazy {
        FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(
                if (isDebug) fetchTimeoutDebug else fetchTimeoutRelease
            )
            .build()
    }

    init {
        // Neither call is awaited, so an early read may run before these settings apply.
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings)
        remoteConfig.setDefaultsAsync(defaultXMLFile)
    }

    private suspend fun fetch() {
        try {
            remoteConfig.fetch().await()
            remoteConfig.activate().await()
            isConfigActivated = true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Reads fall back to the current values or the XML defaults.
        }
    }

    suspend fun getString(key: String): String = getData(key).asString()

    suspend fun getDouble(key: String): Double = getData(key).asDouble()

    suspend fun getBoolean(key: String): Boolean = getData(key).asBoolean()

    suspend fun getLong(key: String): Long = getData(key).asLong()

    suspend fun getByteArray(key: String): ByteArray = getData(key).asByteArray()

    // Fetches and activates the remote config first if that has not succeeded yet
    private suspend fun getData(key: String): FirebaseRemoteConfigValue {
        if (!isConfigActivated) {
            fetch()
        }

        return remoteConfig.getValue(key)
    }

    companion object {
        private const val FETCH_TIMEOUT_DEBUG = 0L
        /**
         * 60 × 60 × 1 = 3600 seconds.
         */
        private const val FETCH_TIMEOUT_RELEASE = 60L * 60L * 1
    }
}
