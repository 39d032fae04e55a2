/*
 * Serves a restaurant's review page from an in-memory map first, and otherwise from the remote
 * data source. When a database is present, that remote request becomes conditional, using the
 * last-modified date of a stored request-cache row. A complete 200 response refreshes both the map
 * and the stored row. A 304 is answered from the stored row. Without a database, only 200
 * responses with a body are kept in the map. add and get share the map through getCacheId keys.
 */
package com.telvinor.android.repositories.restaurant

import com.telvinor.android.repositories.IRepository
import com.telvinor.android.repositories.IRepositoryRequest
import com.telvinor.android.repositories.database.TakeawayDatabase
import com.telvinor.android.repositories.database.fastly.cache.RequestCache
import com.telvinor.android.repositories.restaurant.datasources.RestaurantReviewsParameters
import com.telvinor.android.repositories.restaurant.datasources.RestaurantReviewsRemoteDataSource
import com.telvinor.android.repositories.restaurant.model.reviews.RestaurantReviews
import com.telvinor.android.repositories.service.RequestResponse

import rx.Observable

class RestaurantReviewsRepository(
    internal val remoteDataSource: RestaurantReviewsRemoteDataSource,
    internal val database: TakeawayDatabase?
) : IRepository<RestaurantReviews>, IRepositoryRequest<RestaurantReviewsParameters, RestaurantReviews> {
    /**
     * Lives as long as the repository; nothing in this class ever removes entries.
     */
    private val restaurantReviews = mutableMapOf<String, RestaurantReviews>()

    /**
     * A later add for the same id overwrites the earlier entry.
     */
    override fun add(id: String, entity: RestaurantReviews) {
        restaurantReviews[id] = entity
    }

    override fun get(
        args: RestaurantReviewsParameters
    ): Observable<RequestResponse<RestaurantReviews>> {
        // A memory hit is reported as 304 with no network or database access. Example:
        // restaurantId "ab", pageNr "3" gives "2:ab3", and the length prefix keeps it apart from
        // "a" with "b3" ("1:ab3").
        if(restaurantReviews.containsKey(getCacheId(args.restaurantId, args.pageNr)))
            return Observable.just(RequestResponse(
                statusCode = 304,
                successBody = restaurantReviews[getCacheId(args.restaurantId, args.pageNr)]

            ))

        // Without a database every remote response is emitted unchanged, and only a 200 with a
        // body is memoized.
        val db = database ?: return remoteDataSource.request(args).doOnNext {
            response -> if(response.statusCode == 200 && response.successBody != null) {
                add(getCacheId(args.restaurantId, args.pageNr), response.successBody as RestaurantReviews)
            }
            Observable.just(response)
        }

        // The DAO query runs only on subscription. The stored row's lastModifiedDate, or null when
        // no row exists, is written into args before the remote request.
        return Observable
            .fromCallable { db.requestCacheDao().query(remoteDataSource.getFastlyUrl(args.restaurantId, args.pageNr)) }
            .flatMap { cache ->
                args.lastModifiedDate = cache?.lastModifiedDate

                return@flatMap remoteDataSource.request(args)
                    .map { response ->
                        var newResponse = response
                        when {
                            // Only a full success is stored: review items present, no request
                            // error and no emergency message. Any other 200 passes through as
                            // received.
                            newResponse.statusCode == 200 && newResponse.successBody != null && newResponse.successBody!!.reviewItems != null && newResponse.successBody!!.requestError == null && newResponse.successBody!!.emergencyMessage == null -> {
                                add(getCacheId(args.restaurantId, args.pageNr), newResponse.successBody as RestaurantReviews)

                                // A missing Last-Modified header is stored as an empty string.
                                val newCache = RequestCache(
                                    url = remoteDataSource.getFastlyUrl(
                                        args.restaurantId,
                                        args.pageNr
                                    ),
                                    lastModifiedDate = newResponse.headers?.get("Last-Modified").orEmpty(),
                                    requestResult = newResponse.successBody
                                )
                                db.requestCacheDao().insert(newCache)

                            }
                            // If no row exists, or its result is not RestaurantReviews, the bare
                            // 304 is passed on.
                            newResponse.statusCode == 304 -> {
                                val cachedRequestResult = cache?.requestResult as? RestaurantReviews

                                if (cachedRequestResult != null) {

                                    // A stored row without review items is deleted and answered as
                                    // 400, so the next call has no date to send.
                                    if (cachedRequestResult.reviewItems == null) {
                                        db.requestCacheDao().delete(cache)
                                        newResponse = RequestResponse(400)
                                    } else {
                                        add(getCacheId(args.restaurantId, args.pageNr), cachedRequestResult)

                                        newResponse = RequestResponse(
                                            statusCode = 304,
                                            successBody = cachedRequestResult
                                        )
                                    }
                                }
                            }
                        }
                        // Statuses other than 200 and 304 reach the caller unchanged.
                        newResponse
                    }
            }
    }

    // Key of a restaurant's review page in the in-memory cache
    internal fun getCacheId(restaurantId: String, pageNr: String) =
    "${restaurantId.length}:$restaurantId$pageNr"
}
