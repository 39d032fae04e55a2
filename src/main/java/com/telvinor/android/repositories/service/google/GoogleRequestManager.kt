/*
 * Declares the maps endpoints for place autocomplete, place details and forward and reverse
 * geocoding. Each call returns a Deferred Retrofit Response, so callers await it in a coroutine
 * and must check the response status themselves. The paths are relative, so they resolve under a
 * base URL ending in a slash, such as "/maps/api/".
 */
package com.telvinor.android.repositories.service.google

import com.telvinor.android.repositories.googleplaces.model.AutocompleteResult
import com.telvinor.android.repositories.googleplaces.model.GoogleGeocodeResult
import com.telvinor.android.repositories.googleplaces.model.PlaceDetailsResult
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * REST interface holding all end point definitions of the Google API
 */
interface GoogleRequestManager {
    /**
     * Each parameter becomes one query key: "components" carries the country filter, and location
     * with radius biases the results, e.g. location "52.37,4.89" and radius 5000 metres.
     */
    @GET("place/autocomplete/json")
    fun getAutocompleteResults(@Query("key") key: String,
                               @Query("components") countryLocal: String,
                               @Query("input") input: String,
                               @Query("location") location: String,
                               @Query("radius") radius: Int,
                               @Query("language") language: String): Deferred<Response<AutocompleteResult>>

    /**
     * Looks up a single place by the reference string taken from an autocomplete prediction.
     */
    @GET("place/details/json")
    fun getGooglePlaceDetails(@Query("key") key: String,
                              @Query("reference") reference: String,
                              @Query("language") language: String): Deferred<Response<PlaceDetailsResult>>

    /**
     * Uses the same path as getGoogleGeocode, but sending latlng instead of address turns it into
     * a reverse lookup, e.g. latlng "52.37,4.89".
     */
    @GET("geocode/json")
    fun getGoogleReverseGeocode(@Query("key") key: String,
                                @Query("latlng") latlng: String,
                                @Query("language") language: String): Deferred<Response<GoogleGeocodeResult>>

    /**
     * Forward lookup that turns a free-text address into coordinates in a GoogleGeocodeResult.
     */
    @GET("geocode/json")
    fun getGoogleGeocode(@Query("key") key: String,
                         @Query("address") address: String,
                         @Query("language") language: String): Deferred<Response<GoogleGeocodeResult>>
}
