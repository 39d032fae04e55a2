/*
 * Declares the Retrofit endpoints for the versioned XML web services. Each returns a Deferred, or
 * an rx Observable for reviews, wrapping a raw Response<RequestResult>. Most calls take an
 * optional if-modified-since header, which Retrofit omits when it is null. Paths embed
 * webServiceVersion, except tipping, which fixes 6.0 in its path.
 */
package com.telvinor.android.repositories.service.fastly

import com.telvinor.android.repositories.shared.request.result.RequestResult

import kotlinx.coroutines.Deferred

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

import rx.Observable

interface FastlyRequestManager {

    @GET("/ws/$webServiceVersion/getcountriesdata/{language}")
    fun getCountriesData(@Header("if-modified-since") ifModifiedSince: String?, @Path("language") language: String): Deferred<Response<RequestResult>>

    @GET("/ws/$webServiceVersion/getrestaurantdata/{restaurantId}/{language}")
    fun getRestaurantData(@Header("if-modified-since") ifModifiedSince: String?, @Path("restaurantId") restaurantId: String, @Path("language") language: String): Deferred<Response<RequestResult>>

    @GET("/ws/$webServiceVersion/getrestaurantdatacheckout/{restaurantId}/{language}")
    fun getRestaurantDataCheckout(@Header("if-modified-since") ifModifiedSince: String?, @Path("restaurantId") restaurantId: String, @Path("language") language: String): Deferred<Response<RequestResult>>

    @GET("/ws/$webServiceVersion/restaurantreviews/{restaurantId}/{pageNr}")
    fun getRestaurantReviews(@Header("if-modified-since") ifModifiedSince: String?, @Path("restaurantId") restaurantId: String, @Path("pageNr") pageNr: String): Observable<Response<RequestResult>>

    @GET("/ws/$webServiceVersion/getimpressumdata/{restaurantId}")
    fun getRestaurantImpressum(@Header("if-modified-since") ifModifiedSince: String?, @Path("restaurantId") restaurantId: String): Deferred<Response<RequestResult>>

    /**
     * The addon and product info calls send no if-modified-since header, so each one asks for the
     * full document.
     */
    @GET("/ws/$webServiceVersion/getaddoninfo/{restaurantId}/{addonId}")
    fun getAddonInformationAsync(@Path("restaurantId") restaurantId: String, @Path("addonId") addonId: String): Deferred<Response<RequestResult>>

    @GET("/ws/$webServiceVersion/getproductinfo/{restaurantId}/{productId}")
    fun getProductInformationAsync(@Path("restaurantId") restaurantId: String, @Path("productId") productId: String): Deferred<Response<RequestResult>>

    @GET("/ws/6.0/tippingpaymentmethods/android/{countryCode}")
    fun getTippingPaymentMethods(@Header("if-modified-since") ifModifiedSince: String?, @Path("countryCode") countryInternalCode: String): Deferred<Response<RequestResult>>

    companion object {
        //only for XML and not Json resources
        const val webServiceVersion = "6.0.5"
        const val getCountriesDataWsVersion = "6.0.5"
    }
}
