/*
 * Fetches restaurant lists from the remote data source and keeps each response that came back with
 * status 200 and a body in an in-memory map keyed by the parameters' uniqueIdentifier. find and
 * findItem read only that map, so they return null until a get with matching parameters has
 * succeeded; a later success for the same key replaces the stored list.
 */
package com.telvinor.android.repositories.restaurant

import com.telvinor.android.repositories.CoroutineRequestRepository
import com.telvinor.android.repositories.IRepository
import com.telvinor.android.repositories.restaurant.datasources.RestaurantListParameters
import com.telvinor.android.repositories.restaurant.datasources.RestaurantListRemoteDataSource
import com.telvinor.android.repositories.restaurant.datasources.RestaurantListResponse
import com.telvinor.android.repositories.restaurant.model.RestaurantList
import com.telvinor.android.repositories.restaurant.model.RestaurantListItem
import com.telvinor.android.repositories.service.IRequestParameters
import com.telvinor.android.repositories.service.RequestResponse

class RestaurantListRepository(private val remoteDataSource: RestaurantListRemoteDataSource) : IRepository<RestaurantListResponse>, CoroutineRequestRepository<IRequestParameters, RestaurantListResponse> {
    private val session = mutableMapOf<String, RestaurantListResponse>()

    /**
     * Any IRequestParameters that is not a RestaurantListParameters fails the cast with
     * ClassCastException.
     */
    override suspend fun get(parameters: IRequestParameters) = get(parameters as RestaurantListParameters)

    suspend operator fun get(args: RestaurantListParameters): RequestResponse<RestaurantListResponse> {
        val response = remoteDataSource.request(args)

        // Any other status is returned without touching the map, so an older entry for the key
        // stays.
        if (response.statusCode == 200 && response.successBody != null) {
            session[args.uniqueIdentifier] = response.successBody
        }
        return response
    }

    val size: Int
        get() = session.size

    fun find(args: RestaurantListParameters): RestaurantList? {
        return session[args.uniqueIdentifier]?.restaurantsList
    }

    fun findItem(params: RestaurantListParameters, restaurantId: String): RestaurantListItem? {
        val list = find(params)
        // Returns the first item whose id matches, or null when the list is not cached or holds no
        // match.
        return list?.find { it.id == restaurantId }
    }
}
