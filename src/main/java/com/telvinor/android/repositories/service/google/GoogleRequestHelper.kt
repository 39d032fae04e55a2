/*
 * Builds the Retrofit client for the maps API, whose base URL follows the configuration's current
 * URL, with calls passed on unchanged.
 */
package com.telvinor.android.repositories.service.google

import com.telvinor.android.repositories.service.AbstractRequestHelper
import com.telvinor.android.repositories.shared.model.TakeawayConfiguration
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class GoogleRequestHelper(takeawayConfiguration: TakeawayConfiguration) : AbstractRequestHelper(takeawayConfiguration) {

    private val GOOGLE_MAPS_API_URL get() = if (takeawayConfiguration.currentURL.contains("www")) "https://maps.googleapis.com/maps/api/" else takeawayConfiguration.currentURL + "/maps/api/"

    fun getRetrofitGooglePlacesInstance(): Retrofit {
        return createRetrofitInstance(GOOGLE_MAPS_API_URL, interceptor, GsonConverterFactory.create())
    }

    override fun addHeaders(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }
}
