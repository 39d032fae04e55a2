package com.telvinor.android.repositories.user

import android.app.backup.BackupManager
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.config.country.Country

interface ClientIdsRepository {
    /**
     * Returns the client id of the currently active country.
     */
    fun getClientId(): String?

    /**
     * Sets the client id to use for the currently active country
     */
    fun setClientId(value: String?)

    /**
     * Gets the client id for an arbitrary country.
     */
    fun getClientId(country: Country): String?

    companion object {
        // Builds the default implementation, which keeps ids cached per country and asks the
        // backup manager to back up whenever an id is written.
        fun create(
            configRepository: ConfigRepository,
            backupManager: BackupManager
        ): ClientIdsRepository =
            ClientIdsRepositoryImpl(configRepository, backupManager)
    }
}
