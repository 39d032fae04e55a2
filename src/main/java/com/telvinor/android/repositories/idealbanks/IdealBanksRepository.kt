/*
 * Contract for loading an IdealBanksResult for given parameters; the companion factory returns an
 * IdealBanksRepositoryImpl wrapping the given remote source.
 */
package com.telvinor.android.repositories.idealbanks

import com.telvinor.android.repositories.service.RequestResponse

interface IdealBanksRepository {
    suspend fun load(
        args: IdealBanksRequestParameters
    ): RequestResponse<IdealBanksResult>

    companion object {
        fun create(remoteDataSource: IdealBanksRemoteDataSource): IdealBanksRepository =
            IdealBanksRepositoryImpl(remoteDataSource)
    }
}
