/*
 * Serves order details from a local cache or the remote source, chosen by a cache policy. get
 * looks in the local source first: a missing entry, REFRESH or NEVER goes to fetch, CLEAR drops
 * the entry, and any other policy answers from cache. fetch calls the remote source and stores a
 * successful body unless the policy is NEVER. Answers built from the cache carry status 304.
 */
package com.telvinor.android.repositories.orderdetails

import com.telvinor.android.repositories.cache.CachePolicy
import com.telvinor.android.repositories.orderdetails.datasource.OrderDetailsLocalDataSource
import com.telvinor.android.repositories.orderdetails.datasource.OrderDetailsRemoteDataSource
import com.telvinor.android.repositories.orderdetails.datasource.OrderDetailsRequestParameters
import com.telvinor.android.repositories.orderdetails.model.OrderDetails
import com.telvinor.android.repositories.service.RequestResponse

class OrderDetailsRepository constructor(
    private val remoteDataSource: OrderDetailsRemoteDataSource,
    private val localDataSource: OrderDetailsLocalDataSource
) {

    suspend fun get(
        args: OrderDetailsRequestParameters,
        policy: CachePolicy
    ): RequestResponse<OrderDetails> {
        // The cache is read before the policy is checked, so REFRESH and NEVER still do a local
        // lookup whose result they ignore.
        val details = localDataSource.get(args)
        return when {
            details == null -> fetch(args, policy)
            policy.type === CachePolicy.CachePolicyType.REFRESH -> fetch(args, policy)
            policy.type === CachePolicy.CachePolicyType.NEVER -> fetch(args, policy)
            // The null case is matched first, so here an entry exists; CLEAR removes it and wraps
            // what remove returns in a 304 response.
            policy.type === CachePolicy.CachePolicyType.CLEAR -> generateResponse(
                localDataSource.remove(args) as OrderDetails
            )
            else -> generateResponse(details)
        }
    }

    // Cached details are answered as 304 Not Modified
    private fun generateResponse(orderDetails: OrderDetails): RequestResponse<OrderDetails> {
        return RequestResponse(304, orderDetails)
    }

    internal suspend fun fetch(
        arguments: OrderDetailsRequestParameters,
        policy: CachePolicy
    ): RequestResponse<OrderDetails> {
        val result: RequestResponse<OrderDetails> = remoteDataSource.request(arguments)
        val successBody = result.successBody
        // Only a non-null success body is written, so a failed request leaves any cached entry
        // untouched; NEVER still returns the remote result but skips the write.
        if (successBody != null && policy.type !== CachePolicy.CachePolicyType.NEVER) {
            localDataSource.set(arguments, successBody)
        }
        return result
    }
}
