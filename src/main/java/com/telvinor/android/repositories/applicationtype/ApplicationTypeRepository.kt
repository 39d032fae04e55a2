package com.telvinor.android.repositories.applicationtype

import com.telvinor.android.repositories.config.country.Country

/**
 * Get ApplicationTypeEntity for current Application package name and default country
 */
interface ApplicationTypeRepository {
    fun getApplicationType(appPackage: String, country: Country): ApplicationTypeEntity

    companion object {
        /**
         * Create the ApplicationTypeRepository instance.
         */
        fun create(): ApplicationTypeRepositoryImpl {
            // Returns a new instance on every call, so callers wanting a shared repository must
            // hold it themselves.
            return ApplicationTypeRepositoryImpl()
        }
    }
}
