/*
 * Loads the country list and publishes it, along with the selected country, through LiveData.
 * loadCountries returns the in-memory list once it is set. Otherwise, when a database is present,
 * it sends a conditional request using the cached Last-Modified date, reuses the cached result on
 * a 304 and caches fresh successful bodies. Without a database it simply requests. Assigning the
 * private countries field posts the list and resolves the selected country from the saved
 * preferred internal code, so changeCountry only saves that code and repeats the lookup.
 */
package com.telvinor.android.repositories.config.country

import androidx.lifecycle.MutableLiveData
import com.telvinor.android.byInternalCode
import com.telvinor.android.repositories.config.ConfigParameters
import com.telvinor.android.repositories.config.ConfigRemoteDataSource
import com.telvinor.android.repositories.config.ConfigResult
import com.telvinor.android.repositories.database.TakeawayDatabase
import com.telvinor.android.repositories.database.fastly.cache.RequestCache
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.shared.model.TakeawayConfiguration
import com.telvinor.android.repositories.sharedprefs.Prefs

internal class CountryRepositoryImpl(
    private val remoteDataSource: ConfigRemoteDataSource,
    private val database: TakeawayDatabase?,
    private val takeawayConfiguration: TakeawayConfiguration
) : CountryRepository {

    override val country: MutableLiveData<Country> = MutableLiveData()

    override val countryList: MutableLiveData<List<Country>> = MutableLiveData()

    /**
     * country is filled through postValue, which delivers on the main thread later, so reading
     * this right after a load can still throw.
     */
    override val currentCountry: Country
        get() = country.value
            ?: throw IllegalStateException("Current country can not be null, but it is")

    /**
     * An empty stored value, which is also the default passed to get, is reported as null.
     */
    override val storedCountryCode: String?
        get() = Prefs.App.preferredCountryCode.get("").takeIf { it.isNotEmpty() }

    /**
     * A non-null assignment posts the list and reselects the country. Assigning null only clears
     * the field and posts nothing.
     */
    private var countries: List<Country>? = null
        set(value) {
            field = value
            value?.let { nonNullCountries ->
                countryList.postValue(nonNullCountries)
                loadCurrentCountry()
            }
        }

    override fun changeCountry(country: Country) {
        // The equality check skips the preference write and the re-post when this country is
        // already selected.
        if (this.country.value == country) return

        // The code is saved even if the lookup then finds no match or countries is still null; in
        // that case country keeps its old value.
        Prefs.App.preferredCountryCode.save(country.countryInternalCode)

        loadCurrentCountry()
    }

    override fun changeCountry(countryIso: String) {
        // Calls made before countries is loaded are ignored. The ISO match ignores case, so "ab"
        // finds "AB", and no match changes nothing.
        val countriesValue = countries ?: return
        val country = countriesValue.firstOrNull {
            it.isoCode.equals(countryIso, ignoreCase = true)
        }
        if (country != null) {
            changeCountry(country)
        }
    }

    override suspend fun loadCountries(): RequestResponse<List<Country>> {

        val parameters = ConfigParameters()

        // Once loaded, no request is made and the in-memory list is reported with status 304.
        countries?.also {
            return RequestResponse(304, it)
        }

        database?.run {
            // The cache entry is keyed by the Fastly URL for the request language's ISO code, the
            // same key used when inserting below.
            val cachedRequest =
                requestCacheDao().query(remoteDataSource.getFastlyUrl(parameters.language.iso))

            // This sends the cached Last-Modified date so the server can answer 304. It stays null
            // when there is no cache entry.
            parameters.lastModifiedDate = cachedRequest?.lastModifiedDate

            val response: RequestResponse<ConfigResult> = remoteDataSource.request(parameters)

            // The cached body is used only when the server answered 304 and the stored result is a
            // ConfigResult.
            val result = (cachedRequest?.requestResult as? ConfigResult)
                .takeIf { response.statusCode == 304 }
                ?.resolve(takeawayConfiguration)

            if (result != null) {
                return if (result.isNotEmpty()) {
                    countries = result
                    RequestResponse(304, result)
                } else {
                    // An empty resolved cache entry is deleted and 400 returned, so the next call
                    // sends no lastModifiedDate and gets a full body.
                    requestCacheDao().delete(cachedRequest)
                    RequestResponse(400)
                }
            }

            // The body is resolved before the checks, so it is returned to the caller even when it
            // is not stored or cached.
            val body = response.successBody?.resolve(takeawayConfiguration)
            // The list is kept and cached only on success with no emergency message and a
            // non-empty raw country list.
            if (response.isSuccessful() && response.emergencyMessage == null
                && !response.successBody?.countries.isNullOrEmpty()
            ) {
                countries = body

                requestCacheDao().insert(
                    RequestCache(
                        remoteDataSource.getFastlyUrl(parameters.language.iso),
                        response.headers?.get("Last-Modified")
                            ?: "",
                        response.successBody
                    )
                )
            }

            // The server's status, errors and emergency message are passed through, with the
            // resolved list replacing the raw body.
            return RequestResponse<List<Country>>(
                response.statusCode,
                body,
                response.errorBody,
                response.requestError,
                response.emergencyMessage
            )

        } ?: run {
            // Without a database there is no conditional request or caching, and countries is set
            // only on status 200 with a non-null body.
            val response: RequestResponse<ConfigResult> = remoteDataSource.request(parameters)
            val body = response.successBody?.resolve(takeawayConfiguration)
            val requestResponse = RequestResponse<List<Country>>(
                response.statusCode,
                body,
                response.errorBody,
                response.requestError,
                response.emergencyMessage
            )

            if (requestResponse.statusCode == 200 && requestResponse.successBody != null)
                countries = body

            return requestResponse
        }
    }

    /**
     * This resolves the saved internal code against the loaded list. With no list or no match,
     * nothing is posted.
     */
    private fun loadCurrentCountry() {
        countries?.let {
            val savedCountryCode = Prefs.App.preferredCountryCode.get("")
            val selectedCountry = it.byInternalCode(savedCountryCode)
            selectedCountry?.let { country -> this.country.postValue(country) }
        }
    }
}
