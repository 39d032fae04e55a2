/*
 * Serves additives and allergens through two cache layers in front of the data source: an
 * in-memory map per parameter set, then an optional database table keyed by request URL. get tries
 * memory first; with a database it sends the stored Last-Modified date and reuses the stored
 * result on 304, otherwise it persists fresh results. Without a database it only memorises 200
 * responses.
 */
package com.telvinor.android.repositories.additivesallergens

import com.telvinor.android.repositories.database.TakeawayDatabase
import com.telvinor.android.repositories.database.fastly.cache.RequestCache
import com.telvinor.android.repositories.service.RequestResponse

internal class AdditivesAllergensRepositoryImpl(
    val dataSource: AdditivesAllergensDataSource,
    val database: TakeawayDatabase?
) : AdditivesAllergensRepository {

    /**
     * Lookups rely on the equality of parameter objects; no code here removes entries.
     */
    private val memoryCache = mutableMapOf<AdditivesAllergensRequestParameters, AdditivesAllergens>()

    override suspend fun get(args: AdditivesAllergensRequestParameters): RequestResponse<AdditivesAllergens> {
        val cachedResult = memoryCache[args]
        return if (cachedResult != null) {
            // A memory hit is reported as 304 without any network call.
            RequestResponse(304, cachedResult)
        } else {
            database?.run {
                val cachedContent = requestCacheDao().query(getFastlyUrl(args))
                val lastModifiedHeader = cachedContent?.lastModifiedDate
                // Sets the conditional date on the caller's parameters, or clears it to null when
                // no row is stored, before the request is made.
                args.lastModifiedDate = lastModifiedHeader

                val result = dataSource.request(args)

                val cachedResultFromDb = cachedContent?.requestResult as? AdditivesAllergensResult
                // A 304 with no usable stored row falls through to the else branch and returns 304
                // with a null body.
                if (result.statusCode == 304 && cachedResultFromDb != null) {
                    val cachedResultAsMenu = cachedResultFromDb.toAdditivesAllergens()
                    if (cachedResultAsMenu != null) {
                        memoryCache[args] = cachedResultAsMenu
                        RequestResponse(304, cachedResultAsMenu)
                    } else {
                        // A stored result that fails to convert is removed, so the next call sends
                        // no date and fetches afresh; 400 is returned meanwhile.
                        requestCacheDao().delete(cachedContent)
                        RequestResponse(400)
                    }
                } else {
                    val resultAsMenu: AdditivesAllergens? = result.successBody?.toAdditivesAllergens()
                    if (result.isSuccessful() && result.emergencyMessage == null && result.successBody != null) {
                        if (resultAsMenu != null) {
                            memoryCache[args] = resultAsMenu
                        }
                        // Only responses with a Last-Modified header are persisted, storing the
                        // raw result under the URL for later 304 reuse.
                        result.headers?.get("Last-Modified")?.let {
                            val cache = RequestCache(getFastlyUrl(args), it, result.successBody)
                            requestCacheDao().insert(cache)
                        }
                    }
                    RequestResponse(result.statusCode, resultAsMenu, result.errorBody, result.requestError, result.emergencyMessage)
                }
            } ?: run {
                val result = dataSource.request(args)
                val resultModel: AdditivesAllergens? = result.successBody?.toAdditivesAllergens()
                RequestResponse(result.statusCode, resultModel, result.errorBody, result.requestError, result.emergencyMessage).also { response ->
                    response.successBody?.let {
                        // Only a plain 200 is memorised here, whereas the database path checks
                        // isSuccessful and the emergency message.
                        if (response.statusCode == 200) {
                            memoryCache[args] = it
                        }
                    }
                }
            }
        }
    }
    private fun getFastlyUrl(args: AdditivesAllergensRequestParameters): String {
        // Maps each parameter subtype to the data source URL that keys the database row.
        return when (args) {
            is ProductAdditivesAllergensRequestParameters -> {
                dataSource.getFastlyProductUrl(args.restaurantId, args.productId)
            }
            is AdditionAdditivesAllergensRequestParameters -> {
                dataSource.getFastlyAdditionUrl(args.restaurantId, args.additionId)
            }
        }
    }
}
