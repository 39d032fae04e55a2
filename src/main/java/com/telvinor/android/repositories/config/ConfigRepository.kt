package com.telvinor.android.repositories.config

import androidx.lifecycle.LiveData

import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.config.country.CountryRepository
import com.telvinor.android.repositories.config.language.LanguageRepository
import com.telvinor.android.repositories.enums.Language
import com.telvinor.android.repositories.service.RequestResponse

/**
 * The config repository API
 */
interface ConfigRepository {

    /**
     * Emits only once both a language and a country are known.
     */
    val config: LiveData<Config>
    val countryList: LiveData<List<Country>>
    val country: LiveData<Country>

    fun getCurrentLanguage(): Language
    fun getStoredCountryCode(): String?

    fun changeLanguage(language: Language)
    fun changeCountry(country: Country)
    fun changeCountry(countryIso: String)

    /**
     * The result is nullable, so callers must handle a null response as well as a failed one.
     */
    suspend fun loadCountries(): RequestResponse<List<Country>>?

    companion object {
        /**
         * Function that creates an instance of this repository
         *
         * @param language - language repository
         * @param country - country repository
         *
         * @return an instance of the config repository
         */
        fun create(language: LanguageRepository, country: CountryRepository): ConfigRepository =
            ConfigRepositoryImpl(
                language,
                country
            )
    }

    /**
     * True when the current country's internal code is one of the given codes.
     */
    fun countryMatches(vararg internalCodes: String): Boolean
}
