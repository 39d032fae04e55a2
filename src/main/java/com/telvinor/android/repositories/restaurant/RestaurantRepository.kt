/*
 * Loads one restaurant with a conditional request backed by a database cache keyed by the remote
 * source's Fastly URL for restaurant id and language. The stored Last-Modified value goes out with
 * the request. A 304 is answered from the cached body, while a fresh success without an emergency
 * message is stored again and its header image URL kept in memory. Without a database, every call
 * goes straight to the remote source.
 */
package com.telvinor.android.repositories.restaurant

import androidx.annotation.WorkerThread
import com.telvinor.android.repositories.CoroutineRequestRepository
import com.telvinor.android.repositories.database.TakeawayDatabase
import com.telvinor.android.repositories.database.fastly.cache.RequestCache
import com.telvinor.android.repositories.restaurant.datasources.RestaurantParameters
import com.telvinor.android.repositories.restaurant.datasources.RestaurantRemoteDataSource
import com.telvinor.android.repositories.restaurant.datasources.RestaurantResponse
import com.telvinor.android.repositories.service.IRequestParameters
import com.telvinor.android.repositories.service.RequestResponse
import kotlinx.coroutines.runBlocking

class RestaurantRepository(private val remoteDataSource: RestaurantRemoteDataSource, private val database: TakeawayDatabase?) : CoroutineRequestRepository<IRequestParameters, RestaurantResponse> {
    /**
     * Keyed by restaurantId, filled only when a response is stored, and held in memory by this
     * instance alone.
     */
    private val headerImageUrlCache = mutableMapOf<String, String>()

    override suspend fun get(parameters: IRequestParameters) = get(parameters as RestaurantParameters)

    suspend fun get(args: RestaurantParameters): RequestResponse<RestaurantResponse> {
        if (database == null) {
            return remoteDataSource.request(args)
        }

        val cache: RequestCache? = database
                .requestCacheDao()
                .query(remoteDataSource.getFastlyUrl(args.restaurantId, args.language.iso))

        // This mutates the caller's args; it stays null when nothing is cached, so the request is
        // unconditional.
        args.lastModifiedDate = cache?.lastModifiedDate

        val response = remoteDataSource.request(args)

        // Return RequestCache restaurant response cause of NOT_MODIFIED status
        val cachedRestaurantResponse = ((cache?.requestResult as? RestaurantResponse)?.takeIf { response.statusCode == 304 })?.takeIf {
            // takeIf is inline, so this return leaves get itself: an empty cached id deletes the
            // entry and yields 400. A 304 with no cached RestaurantResponse skips this and is
            // returned unchanged.
            if (it.restaurant.id.isEmpty()) {
                // Cached entry is unusable: drop it and report a bad request
                database.requestCacheDao().delete(cache!!)
                return RequestResponse<RestaurantResponse>(400)
            } else {
                true
            }
        }
        if (cachedRestaurantResponse != null) {
            return RequestResponse<RestaurantResponse>(304, cachedRestaurantResponse)
        }

        // Save restaurant in cache
        val restaurantResponse = response.successBody
        if (response.isSuccessful() && response.emergencyMessage == null && restaurantResponse != null) {
            // A reply without a Last-Modified header is stored with an empty date.
            add(args, restaurantResponse, response.headers?.get("Last-Modified") ?: "")
            headerImageUrlCache[args.restaurantId] = restaurantResponse.restaurant.headerImageUrl
        }
        return response
    }

    @WorkerThread
    fun getBlocking(args: RestaurantParameters): RequestResponse<RestaurantResponse> {
        // runBlocking holds the calling thread until get finishes, hence the worker-thread
        // requirement.
        return runBlocking { get(args) }
    }

    fun getCachedHeaderImage(restaurantId: String): String? = headerImageUrlCache[restaurantId]

    fun add(args: RestaurantParameters, restaurantResponse: RestaurantResponse, lastModifiedDate: String) {
        val cache = RequestCache(remoteDataSource.getFastlyUrl(args.restaurantId, args.language.iso), lastModifiedDate, restaurantResponse)
        // Does nothing when there is no database.
        database?.requestCacheDao()?.insert(cache)
    }
}
