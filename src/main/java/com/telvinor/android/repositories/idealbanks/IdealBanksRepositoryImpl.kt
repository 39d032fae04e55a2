/*
 * Serves load from an in-memory LruCache keyed by request parameters and falls back to the remote
 * data source on a miss. Only 200 responses with a body are stored.
 */
package com.telvinor.android.repositories.idealbanks

import android.util.LruCache
import androidx.annotation.VisibleForTesting
import com.telvinor.android.repositories.service.RequestResponse

class IdealBanksRepositoryImpl(
    private val remoteDataSource: IdealBanksRemoteDataSource
) : IdealBanksRepository {

    /**
     * Holds up to 10 entries; the least recently used one is evicted first.
     */
    private val cache: LruCache<IdealBanksRequestParameters, IdealBanksResult> = LruCache(10)

    override suspend fun load(
        args: IdealBanksRequestParameters
    ): RequestResponse<IdealBanksResult> =
        cache[args]?.let {
            // A cache hit is reported as a 200 with only the success body set.
            RequestResponse(statusCode = 200, successBody = it)
        } ?: remoteDataSource.request(args).run {
            // Only successful responses are cached; anything else is reduced to its status code
            successBody?.takeIf { statusCode == 200 }?.let {
                cache.put(args, it)
                this
            } ?: RequestResponse<IdealBanksResult>(statusCode = statusCode)
        }

    @VisibleForTesting
    internal val cacheSize
        get() = cache.size()
}
