/*
 * Builds Retrofit clients for the restaurant and menu JSON APIs, choosing staging or production
 * hosts from the configuration's debug flag. Both clients use the inherited interceptor and
 * createRetrofitInstance. The menu client takes a caller-supplied Gson, so its custom parsing
 * settings apply.
 */
package com.telvinor.android.repositories.service.api

import com.google.gson.Gson
import com.telvinor.android.repositories.service.AbstractRequestHelper
import com.telvinor.android.repositories.shared.model.TakeawayConfiguration

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiRequestHelper(takeawayConfiguration: TakeawayConfiguration) : AbstractRequestHelper(takeawayConfiguration) {

    /**
     * Adds no headers here; the request goes on unchanged.
     */
    @Throws(IOException::class)
    override fun addHeaders(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()
        return chain.proceed(original)
    }

    fun getRestaurantRequest(): Retrofit {
        // Debug builds use the plain http staging host; release builds use https.
        val url = if (takeawayConfiguration.isDebug) {
            "http://restaurant-api.staging.example"
        } else {
            "https://restaurant-api.example"
        }

        return createRetrofitInstance(url, interceptor, GsonConverterFactory.create())
    }

    fun getRestaurantDataRequest(gson: Gson): Retrofit {
        val url = if (takeawayConfiguration.isDebug) {
            "http://menu-api.staging.example/"
        } else {
            "https://menu-api.example/"
        }
        return createRetrofitInstance(url, interceptor, GsonConverterFactory.create(gson))
    }
}
