package com.telvinor.android.repositories.googleplaces

import com.telvinor.android.repositories.CoroutineRequestRepository
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.config.country.usesLocationTree
import com.telvinor.android.repositories.googleplaces.model.GoogleGeocodeResult
import com.telvinor.android.repositories.googleplaces.model.ReverseGeocodeParams
import com.telvinor.android.repositories.googleplaces.model.ReverseGeocodeResult
import com.telvinor.android.repositories.googleplaces.model.WSReverseGeocodeResult
import com.telvinor.android.repositories.googleplaces.sources.GooglePlacesDataSource
import com.telvinor.android.repositories.googleplaces.sources.ReverseGeocodeDataSource
import com.telvinor.android.repositories.service.RequestResponse

class ReverseGeocodeRepository(
    private val googleDataSource: GooglePlacesDataSource,
    private val webserviceDataSource: ReverseGeocodeDataSource
) : CoroutineRequestRepository<ReverseGeocodeParams, ReverseGeocodeResult> {

    /**
     * Entries are keyed by params equality and are never removed.
     */
    private val wsCache = mutableMapOf<ReverseGeocodeParams, WSReverseGeocodeResult>()

    /**
     * Tries first to do a reverse geocode request using Google, and if that fails, it uses the
     * webservice endpoint.
     *
     * It returns a [RequestResponse] that either contains a [GoogleGeocodeResult.Geocode] or a
     * [WSReverseGeocodeResult] as their response, or an error in case of failure.
     */
    override suspend fun get(
        args: ReverseGeocodeParams
    ): RequestResponse<out ReverseGeocodeResult> = get(null, args)

    suspend fun get(
        countries: List<Country>?,
        args: ReverseGeocodeParams
    ): RequestResponse<out ReverseGeocodeResult> {
        val googleResponse = doGoogleRequest(args)
        // A failed Google call and an empty result list are treated alike and go to the
        // webservice.
        if (googleResponse.successBody?.results.isNullOrEmpty()) {
            return doWebserviceRequest(args)
        }
        // With null or unmatched countries, country stays null, the postcode check below cannot
        // match, and the call always ends at the webservice.
        val countryCode = googleResponse.successBody?.results
            ?.firstOrNull { result -> !result.country.isNullOrBlank() }?.country
        // Take into account country might still be null
        val country = countries?.firstOrNull { it.isoCode == countryCode }
        // 1st check for the countries which need the AddressLevels (1 and 2).
        if (country != null && country.usesLocationTree()) {
            // Countries that use the location tree never fall back to the webservice: with no
            // result that has both admin areas, the answer is a bare 400.
            return googleResponse.successBody?.results?.find {
                it.adminArea1 != null && it.adminArea2 != null
            }?.let { result -> RequestResponse(statusCode = 200, successBody = result) } ?: RequestResponse(
                statusCode = 400
            )
        }
        // 2nd check for the postalCode if present
        googleResponse.successBody?.results?.find { googleGeocodeResult ->
            googleGeocodeResult.postcode?.let { postCode ->
                // Only counts when the country has a lenient postcode regex and the postcode matches it
                country?.lenientPostcodeRegex?.matches(postCode) == true
            } ?: false
        }?.let { matchedGeocode ->
            return RequestResponse(statusCode = 200, successBody = matchedGeocode)
        }
        // Fallback to webservice
        return doWebserviceRequest(args)
    }

    suspend fun get(
        country: Country,
        args: ReverseGeocodeParams
    ): RequestResponse<out ReverseGeocodeResult> = get(listOf(country), args)

    private suspend fun doGoogleRequest(args: ReverseGeocodeParams) =
        googleDataSource.getReverseGeocode(args)

    private suspend fun doWebserviceRequest(args: ReverseGeocodeParams): RequestResponse<out WSReverseGeocodeResult> {
        // A cached result is answered with status 304 and no new request, so callers see 304
        // rather than the webservice's own status.
        val cachedResposne = wsCache[args]
        if (cachedResposne != null) {
            return RequestResponse(
                304,
                cachedResposne
            )
        }

        return webserviceDataSource.request(args).apply {
            // Only responses with a success body are cached, so failed or empty webservice calls
            // are retried on the next call.
            this.successBody?.let { wsCache[args] = it }
        }
    }
}
