/*
 * Resolves the application type from the package name and the country's internal code through the
 * enum lookup, getting OTHER when nothing matches.
 */
package com.telvinor.android.repositories.applicationtype

import com.telvinor.android.repositories.config.country.Country

/**
 * Access point for ApplicationTypeEntity
 */
class ApplicationTypeRepositoryImpl : ApplicationTypeRepository {
    override fun getApplicationType(appPackage: String, country: Country):
        ApplicationTypeEntity {
        return ApplicationTypeEntity.findAppType(appPackage, country.countryInternalCode)
    }
}
