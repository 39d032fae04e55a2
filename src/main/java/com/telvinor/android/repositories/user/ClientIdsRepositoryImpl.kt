/*
 * Stores one client id per country in the backed-up preferences and keeps an in-memory map in
 * front of the reads. The methods without a country look up the active country from the config
 * repository's country value and pass it on; if no country is active, reads return null and writes
 * do nothing. A write updates the map and the preferences, then tells the backup manager that data
 * changed.
 */
package com.telvinor.android.repositories.user

import android.app.backup.BackupManager
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.sharedprefs.Prefs

internal class ClientIdsRepositoryImpl(
    private val configRepository: ConfigRepository,
    private val backupManager: BackupManager
) : ClientIdsRepository {

    private val cache = mutableMapOf<Country, String>()

    override fun getClientId(): String? {
        return readClientId()
    }

    override fun setClientId(value: String?) {
        writeClientId(value)
    }

    override fun getClientId(country: Country): String? {
        return cache[country] ?: run {
            // A stored empty string counts as no id: it yields null and is never cached, so the
            // map only ever holds non-empty ids.
            val result =
                Prefs.Backup.getClientId(country.countryInternalCode, "").takeIf { it.isNotEmpty() }
            if (result != null) {
                cache[country] = result
            }
            result
        }
    }

    private fun getCurrentCountry(): Country? =
        configRepository.country.value

    private fun readClientId(): String? {
        val country = getCurrentCountry()
        return country?.let { getClientId(it) }
    }

    private fun writeClientId(id: String?) {
        val country = getCurrentCountry()
        if (country != null && id != null) {
            // An empty id drops the cached entry but is still written to preferences, so later
            // reads for that country return null.
            if (id.isNotEmpty()) cache[country] = id else cache.remove(country)
            Prefs.Backup.setClientId(country.countryInternalCode, id)
            requestBackup()
        }
    }

    private fun requestBackup() {
        backupManager.dataChanged()
    }
}
