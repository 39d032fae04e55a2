/*
 * Fetches a user's addresses through the remote data source and keeps each response with a
 * non-null successBody in an in-memory map keyed by the request parameters. A repeat request with
 * equal parameters is then answered without a network call. Before caching, every address gets its
 * house-number-order flag from the request's country code. Call clearCache with equal parameters
 * to force a refetch.
 */
package com.telvinor.android.repositories.addresses

import androidx.annotation.WorkerThread
import com.telvinor.android.repositories.CoroutineRequestRepository
import com.telvinor.android.repositories.addresses.datasources.UserAddressParameters
import com.telvinor.android.repositories.addresses.datasources.UserAddressRemoteDataSource
import com.telvinor.android.repositories.addresses.model.UserAddress
import com.telvinor.android.repositories.config.country.hasHouseNumberInFront
import com.telvinor.android.repositories.service.IRequestParameters
import com.telvinor.android.repositories.service.RequestResponse
import kotlinx.coroutines.runBlocking

@Deprecated("Use UserInfoRepository")
class UserAddressRepository(private val remoteDataSource: UserAddressRemoteDataSource) : CoroutineRequestRepository<IRequestParameters, List<UserAddress>> {
    /**
     * Keyed by data-class equality, so the password is part of the key.
     */
    private val session = mutableMapOf<UserAddressParameters, List<UserAddress>>()

    /**
     * Casts unconditionally, so any other parameter type throws ClassCastException.
     */
    override suspend fun get(parameters: IRequestParameters): RequestResponse<List<UserAddress>> =
        get(parameters as UserAddressParameters)

    suspend fun get(args: UserAddressParameters): RequestResponse<List<UserAddress>> {
        if (session.containsKey(args)) {
            // A cache hit always reports 200, whatever code the first response had.
            return RequestResponse(200, session[args])
        }

        val response = remoteDataSource.request(args)

        response.successBody?.apply {
            for (userAddress in this) {
                userAddress.hasHouseNumberInFront = args.countryCode.hasHouseNumberInFront()
            }

            // Stores the same list the response carries, already mutated with the flags above.
            session[args] = this
        }

        return response
    }

    @Deprecated("Only for use from legacy Java code")
    @WorkerThread
    fun getBlocking(args: UserAddressParameters) = runBlocking {
        get(args)
    }

    fun clearCache(userParams: UserAddressParameters) {
        session.remove(userParams)
    }
}
