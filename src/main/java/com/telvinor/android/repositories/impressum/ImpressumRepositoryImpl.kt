/*
 * Serves an impressum from a memory map first, then from the data source, using a stored
 * last-modified date for conditional requests when a database is present. Without a database, each
 * miss goes straight to the data source, and only a 200 result is kept in memory. With one, the
 * stored entry's date is sent along. A 304 then reuses the stored result, while a fresh successful
 * result is memoised and, when a Last-Modified header exists, written back to the database.
 */
package com.telvinor.android.repositories.impressum

import com.telvinor.android.repositories.database.TakeawayDatabase
import com.telvinor.android.repositories.database.fastly.cache.RequestCache
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.shared.request.result.RequestResult

class ImpressumRepositoryImpl(
    val dataSource: ImpressumDataSource,
    val database: TakeawayDatabase?
) : ImpressumRepository {

    /**
     * Lives as long as this instance and is neither bounded nor cleared here.
     */
    private val memoryCache = mutableMapOf<ImpressumRequestParameters, Impressum>()

    override suspend fun get(args: ImpressumRequestParameters): RequestResponse<out Impressum> {

        // A memory hit is reported as 304 with the stored value and makes no request.
        memoryCache[args]?.let {
            return RequestResponse(
                statusCode = 304,
                successBody = it
            )
        }

        if (database == null) {
            dataSource.request(args).let {
                // Only a 200 with a non-null mapped impressum is memoised; a 304 on this path
                // carries no body.
                return RequestResponse(it.statusCode, it.successBody?.toImpressum(), it.errorBody, it.requestError, it.emergencyMessage).apply {
                    if (statusCode == 200) successBody?.let { memoryCache[args] = it }
                }
            }
        }

        val lastRequest = database.requestCacheDao().query(dataSource.getFastlyUrl(args.restaurantId))

        // Sent with the request so the server can answer 304; it stays null when nothing is stored
        // for this URL.
        args.lastModifiedDate = lastRequest?.lastModifiedDate

        val requestResponse = dataSource.request(args)

        (lastRequest?.requestResult as? ImpressumResult)?.let { cached ->
            if (requestResponse.statusCode == 304) {
                // On a 304, the stored ImpressumResult is mapped instead of the empty reply; a
                // stored result of any other type skips this branch.
                val impressum: Impressum? = cached.toImpressum()

                if(impressum != null) {
                    memoryCache[args] = impressum

                    return RequestResponse(304, impressum)
                } else {
                    // The unusable entry is deleted so the next call finds no stored date to send.
                    database.requestCacheDao().delete(lastRequest)
                    // The cached version can't be parsed to an Impressum, fall to default error case
                    return RequestResponse(400)
                }
            }
        }

        val requestResult = requestResponse.successBody?.toImpressum()

        // A response with an emergency message is neither memoised nor stored, though it is still
        // returned below.
        if (requestResponse.isSuccessful() && requestResponse.emergencyMessage == null && requestResponse.successBody != null) {

            if (requestResult != null) {
                memoryCache[args] = requestResult
            }

            // Without a Last-Modified header nothing is persisted, since a later conditional
            // request would have no date to send.
            requestResponse.headers?.get("Last-Modified")?.let { lastModifiedDate ->
                val requestCache = RequestCache(
                    dataSource.getFastlyUrl(args.restaurantId),
                    lastModifiedDate,
                    requestResponse.successBody as RequestResult
                )

                database.requestCacheDao().insert(requestCache)
            }
        }

        return RequestResponse(requestResponse.statusCode, requestResult, requestResponse.errorBody, requestResponse.requestError, requestResponse.emergencyMessage)
    }
}
