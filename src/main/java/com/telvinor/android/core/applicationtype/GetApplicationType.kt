/*
 * Resolves which app variant a package belongs to in the current country. It reads the country
 * from CountryRepository, asks ApplicationTypeRepository for the entity and converts it with
 * ApplicationTypeMapper into a Result.
 */
package com.telvinor.android.core.applicationtype

import com.telvinor.android.base.BaseUseCase
import com.telvinor.android.repositories.applicationtype.ApplicationTypeRepository
import com.telvinor.android.repositories.config.country.CountryRepository
import com.telvinor.android.util.Result
import javax.inject.Inject

class GetApplicationType @Inject constructor(
    private val countryRepository: CountryRepository,
    private val applicationTypeRepository: ApplicationTypeRepository,
    private val applicationTypeMapper: ApplicationTypeMapper
) : BaseUseCase<ApplicationType, GetApplicationType.Parameters>() {

    override suspend fun execute(params: Parameters?): Result<ApplicationType> {
        val country = countryRepository.country.value

        // A lookup needs both a set country and a package. A null params object or an unset
        // country value gives Result.Error without touching the repository.
        return if (country != null && params?.appPackage != null) {
            val appTypeEntity = applicationTypeRepository.getApplicationType(params.appPackage, country)
            val appType = applicationTypeMapper.map(appTypeEntity)
            Result.Success(appType)
        } else Result.Error("Incorrect package name or country")
    }

    data class Parameters(val appPackage: String)
}
