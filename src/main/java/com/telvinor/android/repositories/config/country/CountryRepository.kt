/*
 * Declares the country contract: a synchronous currentCountry, LiveData streams for observers,
 * changeCountry by Country or ISO string, and a suspend loadCountries returning a RequestResponse.
 */
package com.telvinor.android.repositories.config.country

import androidx.lifecycle.LiveData
import com.telvinor.android.repositories.config.ConfigRemoteDataSource
import com.telvinor.android.repositories.database.TakeawayDatabase
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.shared.model.TakeawayConfiguration

interface CountryRepository {
    val currentCountry: Country

    val country: LiveData<Country>

    val countryList: LiveData<List<Country>>

    val storedCountryCode: String?

    fun changeCountry(country: Country)

    fun changeCountry(countryIso: String)

    suspend fun loadCountries(): RequestResponse<List<Country>>

    companion object {
        // Passes all three arguments straight to CountryRepositoryImpl; database may be null.
        fun create(
            remoteDataSource: ConfigRemoteDataSource,
            database: TakeawayDatabase?,
            takeawayConfiguration: TakeawayConfiguration,
        ): CountryRepository {
            return CountryRepositoryImpl(remoteDataSource, database, takeawayConfiguration)
        }
    }
}
