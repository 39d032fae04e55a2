/*
 * Builds Retrofit clients for subclasses. A subclass supplies addHeaders, the interceptor property
 * wraps it, and createRetrofitInstance combines a base URL, an interceptor and a converter into a
 * Retrofit instance. That instance's OkHttp client runs the given interceptor and then a logging
 * interceptor. Service methods can return RxJava types or be suspend functions.
 */
package com.telvinor.android.repositories.service

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.telvinor.android.repositories.shared.model.TakeawayConfiguration

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory

abstract class AbstractRequestHelper(val takeawayConfiguration: TakeawayConfiguration) {

    /**
     * Called for each outgoing request through the interceptor property; the Response it returns
     * is the one the caller receives.
     */
    @Throws(IOException::class)
    protected abstract fun addHeaders(chain: Interceptor.Chain): Response

    /**
     * The RxJava adapter is registered before the coroutine adapter, so Retrofit offers each
     * method's return type to it first.
     */
    protected fun createRetrofitInstance(baseUrl: String, interceptor: Interceptor, factory: Converter.Factory): Retrofit {
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getOkHttpClient(interceptor))
                .addConverterFactory(factory)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addCallAdapterFactory(CoroutineCallAdapterFactory()) // to use suspended function (coroutine)
                .build()
    }

    /**
     * Interceptors run in the order they are added, so logging sees each request as the header
     * interceptor passes it on.
     */
    protected fun getOkHttpClient(interceptor: Interceptor): OkHttpClient {
        // logging interceptor with its default level, added after the header interceptor
        val loggingInterceptor = HttpLoggingInterceptor()

        return OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(loggingInterceptor)
                .build()
    }

    /**
     * Returns a new Interceptor each time it is read, and that Interceptor forwards every chain to
     * addHeaders.
     */
    protected val interceptor: Interceptor
        get() = try {
            Interceptor { chain -> addHeaders(chain) }
        } catch (e: IOException) {
            Interceptor { Response.Builder().code(500).build() }
        }

}
