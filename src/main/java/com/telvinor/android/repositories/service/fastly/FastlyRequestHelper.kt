/*
 * Builds Retrofit clients for the XML endpoints on the CDN host, each paired with a
 * GenericXMLParserFactory for one result type. getBaseUrl picks the host. Every client except
 * checkout runs through fastlyInterceptor, which applies addHeaders and then passes the response's
 * Date header to an optional ServerTimeRepository. The checkout client uses the inherited
 * interceptor instead.
 */
package com.telvinor.android.repositories.service.fastly

import com.telvinor.android.repositories.additivesallergens.AdditivesAllergensResult
import com.telvinor.android.repositories.config.ConfigResult
import com.telvinor.android.repositories.impressum.ImpressumResult
import com.telvinor.android.repositories.menu.model.fallback.MenuResultLegacy
import com.telvinor.android.repositories.restaurant.model.fallback.restaurantdatacheckout.RestaurantDataCheckoutLegacy
import com.telvinor.android.repositories.restaurant.model.reviews.RestaurantReviews
import com.telvinor.android.repositories.service.AbstractRequestHelper
import com.telvinor.android.repositories.service.GenericXMLParserFactory
import com.telvinor.android.repositories.shared.model.TakeawayConfiguration
import com.telvinor.android.repositories.time.ServerTimeRepository
import com.telvinor.android.repositories.tipping.model.TippingPaymentMethodDataModelList

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

import retrofit2.Retrofit

class FastlyRequestHelper @JvmOverloads constructor(takeawayConfiguration: TakeawayConfiguration,
                                                    val serverTimeRepository: ServerTimeRepository? = null) : AbstractRequestHelper(takeawayConfiguration) {

    fun getBaseUrl(): String = if (takeawayConfiguration.currentURL.contains("www")) {
        "https://${takeawayConfiguration.countryCode}-cdn.food.example"
    } else {
        takeawayConfiguration.currentURL
    }

    fun getCountriesRequest(): Retrofit = createRetrofitInstance(getBaseUrl(), fastlyInterceptor, GenericXMLParserFactory(ConfigResult::class.java))

    fun getRestaurantDataRequest(): Retrofit = createRetrofitInstance(getBaseUrl(), fastlyInterceptor, GenericXMLParserFactory(MenuResultLegacy::class.java))

    /**
     * Uses the inherited interceptor rather than fastlyInterceptor, so responses from this client
     * never update the server time repository.
     */
    fun getRestaurantDataCheckoutRequest(): Retrofit = createRetrofitInstance(getBaseUrl(), interceptor, GenericXMLParserFactory(RestaurantDataCheckoutLegacy::class.java))

    fun getRestaurantReviewsRequest(): Retrofit = createRetrofitInstance(getBaseUrl(), fastlyInterceptor, GenericXMLParserFactory(RestaurantReviews::class.java))

    fun getRestaurantImpressumRequest(): Retrofit = createRetrofitInstance(getBaseUrl(), fastlyInterceptor, GenericXMLParserFactory(ImpressumResult::class.java))

    fun getAdditivesAllergensRequest(): Retrofit = createRetrofitInstance(getBaseUrl(), fastlyInterceptor, GenericXMLParserFactory(AdditivesAllergensResult::class.java))

    fun getRetrofitTippingPaymentMethods(): Retrofit = createRetrofitInstance(getBaseUrl(), fastlyInterceptor, GenericXMLParserFactory(TippingPaymentMethodDataModelList::class.java))

    /**
     * The interceptor which is added to Fastly requests; it also updates the server time from the Date header
     */
    protected val fastlyInterceptor: Interceptor
        get() = try {
            // The getter builds a fresh Interceptor each time it is read.
            Interceptor {
                val response = addHeaders(it)

                //update ServerTimeRepository?
                serverTimeRepository?.let { repository ->
                    response.header("Date")?.let { dateHeader ->
                        repository.setServerTime(dateHeader)
                    }
                }

                response
            }
        } catch (ex: IOException) {
            Interceptor {
                Response.Builder()
                        .code(500)
                        .build()
            }
        }

    @Throws(IOException::class)
    override fun addHeaders(chain: Interceptor.Chain): Response {
        val original = chain.request()

        // Builder.header replaces any existing value, so each of these four headers appears once;
        // the platform value depends on the tablet flag.
        val request = original.newBuilder()
                .header("platform", if (takeawayConfiguration.isTablet) "androidtablet" else "android")
                .header("appname", takeawayConfiguration.appName)
                .header("appversion", takeawayConfiguration.appVersion)
                .header("systemversion", takeawayConfiguration.systemVersion)
                .build()

        return chain.proceed(request)
    }
}
