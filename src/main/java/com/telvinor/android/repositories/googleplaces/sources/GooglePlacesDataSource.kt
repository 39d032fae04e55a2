/*
 * Wraps four place and geocoding calls into RequestResponse values, sending each through one
 * Retrofit-created service. Each public method maps its params object onto the service's
 * arguments. It awaits the returned Deferred in processResponse, which turns the HTTP result into
 * a status code plus a body or an error body. Any thrown error other than cancellation becomes a
 * response with code -1 and a parsed requestError, so callers get a RequestResponse instead of an
 * exception.
 */
package com.telvinor.android.repositories.googleplaces.sources

import com.telvinor.android.repositories.googleplaces.model.AutocompleteParams
import com.telvinor.android.repositories.googleplaces.model.AutocompleteResult
import com.telvinor.android.repositories.googleplaces.model.GeocodeParams
import com.telvinor.android.repositories.googleplaces.model.GoogleGeocodeResult
import com.telvinor.android.repositories.googleplaces.model.PlaceDetailsParams
import com.telvinor.android.repositories.googleplaces.model.PlaceDetailsResult
import com.telvinor.android.repositories.googleplaces.model.ReverseGeocodeParams
import com.telvinor.android.repositories.service.DataSourceAbstract
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.service.google.GoogleRequestHelper
import com.telvinor.android.repositories.service.google.GoogleRequestManager
import com.telvinor.android.repositories.service.requests.RequestErrorParser

import kotlinx.coroutines.Deferred

import retrofit2.Response
import kotlinx.coroutines.CancellationException

class GooglePlacesDataSource(
    googleRequestHelper: GoogleRequestHelper
): DataSourceAbstract {
    /**
     * Built once per instance from the helper's places Retrofit instance and shared by all four
     * methods.
     */
    private val googleRequestManager = googleRequestHelper.getRetrofitGooglePlacesInstance()
        .create(GoogleRequestManager::class.java)

    suspend fun getAutocompleteResults(params: AutocompleteParams): RequestResponse<AutocompleteResult> = try {
        // countryIso entries are prefixed and pipe-joined, so ["us","ca"] becomes
        // "country:us|country:ca"; lat and lon are comma-joined, so 52.1 and 4.3 give "52.1,4.3".
        processResponse(
            googleRequestManager.getAutocompleteResults(
                key = params.key,
                countryLocal = params.countryIso.joinToString("|") { "country:$it" },
                input = params.query,
                location = "${params.lat},${params.lon}",
                radius = params.radius,
                language = params.languageCode
            )
        )
    } catch (cancellation: CancellationException) {
        // CancellationException is a Throwable, so without this clause the next catch would
        // swallow coroutine cancellation and return a -1 response instead of stopping the caller.
        throw cancellation
    } catch (error: Throwable) {
        // Code -1 is used because a thrown error leaves no Response whose code could be read;
        // RequestErrorParser turns the error into requestError.
        RequestResponse(-1, requestError = RequestErrorParser.parse(error))
    }

    suspend fun getPlaceDetails(params: PlaceDetailsParams): RequestResponse<PlaceDetailsResult> = try {
        processResponse(
            googleRequestManager.getGooglePlaceDetails(
                key = params.key,
                reference = params.reference,
                language = params.languageCode
            )
        )
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (error: Throwable) {
        RequestResponse(-1, requestError = RequestErrorParser.parse(error))
    }

    suspend fun getGeocode(params: GeocodeParams): RequestResponse<GoogleGeocodeResult> = try {
        processResponse(
            googleRequestManager.getGoogleGeocode(
                key = params.key,
                address = params.address,
                language = params.languageCode
            )
        )
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (error: Throwable) {
        RequestResponse(-1, requestError = RequestErrorParser.parse(error))
    }

    suspend fun getReverseGeocode(params: ReverseGeocodeParams): RequestResponse<GoogleGeocodeResult> = try {
        // Latitude and longitude are comma-joined into the single latlng argument, in that order.
        processResponse(
            googleRequestManager.getGoogleReverseGeocode(
                key = params.key,
                latlng = "${params.latitude},${params.longitude}",
                language = params.languageCode
            )
        )
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (error: Throwable) {
        RequestResponse(-1, requestError = RequestErrorParser.parse(error))
    }

    // The body is only kept for successful responses; the error body is passed on in both cases.
    private suspend fun <T> processResponse(deferred: Deferred<Response<T>>): RequestResponse<T> {
        // Awaiting suspends until the call finishes; an exception from the call is rethrown here
        // and reaches the calling method's catch clauses.
        val response = deferred.await()
        val code = response.code()
        // isSuccessful is true only for codes 200 through 299, so a code such as 404 takes the
        // else branch, which passes no body.
        return if (response.isSuccessful) {
            RequestResponse(code, response.body(), response.errorBody())
        } else {
            RequestResponse(code, errorBody = response.errorBody())
        }
    }
}
