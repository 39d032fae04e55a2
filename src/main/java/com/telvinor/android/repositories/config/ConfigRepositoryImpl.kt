/*
 * Merges a language repository and a country repository behind one interface, and passes getters,
 * change calls and country loading straight to them. The two sources are combined into a single
 * Config stream that emits only when both a language and a country are present.
 */
package com.telvinor.android.repositories.config

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.config.country.CountryRepository
import com.telvinor.android.repositories.config.language.LanguageRepository
import com.telvinor.android.repositories.enums.Language
import com.telvinor.android.repositories.service.RequestResponse

/**
 * The country/language repository implementation
 *
 * @property countriesRepo repository used to fetch country information
 */
class ConfigRepositoryImpl(
    private val languageRepo: LanguageRepository,
    private val countriesRepo: CountryRepository
) : ConfigRepository {

    /**
     * Every change to either source re-emits a Config built from the new value and the other
     * source's current one; until both have a value, nothing is emitted.
     */
    override val config = MediatorLiveData<Config>()
    override val countryList: LiveData<List<Country>> = countriesRepo.countryList
    override val country: LiveData<Country> = countriesRepo.country

    init {
        config.addSource(languageRepo.language) {
            // A language change that arrives before any country is dropped; the first country
            // emission then builds the Config.
            countriesRepo.country.value?.also { newCountry ->
                config.value = Config(it, newCountry)
            }
        }
        config.addSource(countriesRepo.country) {
            languageRepo.language.value?.also { newLanguage ->
                config.value = Config(newLanguage, it)
            }
        }
    }

    override fun getCurrentLanguage() = languageRepo.currentLanguage
    override fun getStoredCountryCode() = countriesRepo.storedCountryCode
    override fun changeLanguage(language: Language) = languageRepo.changeLanguage(language)
    override fun changeCountry(country: Country) = countriesRepo.changeCountry(country)
    override fun changeCountry(countryIso: String) = countriesRepo.changeCountry(countryIso)

    override suspend fun loadCountries(): RequestResponse<List<Country>>? = countriesRepo.loadCountries()

    override fun countryMatches(vararg internalCodes: String): Boolean {
        // Returns false when no country is set, since a null code matches none of the given
        // strings, and also when no codes are passed.
        return internalCodes.contains(country.value?.countryInternalCode)
    }
}
