package com.telvinor.android.repositories.userinfo

import androidx.annotation.WorkerThread
import com.telvinor.android.repositories.CoroutineRequestRepository
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.userinfo.datasources.UserInfoParameters
import com.telvinor.android.repositories.userinfo.datasources.UserInfoRemoteDataSource
import com.telvinor.android.repositories.userinfo.datasources.UserInfoResponse
import kotlinx.coroutines.runBlocking

/**
 * Returns a [RequestResponse] with [UserInfoResponse] holding the user info of a user
 */
class UserInfoRepository(
    private val remoteDataSource: UserInfoRemoteDataSource
) : CoroutineRequestRepository<UserInfoParameters, UserInfoResponse> {

    /**
     * Returns a [RequestResponse] with [UserInfoResponse]
     */
    override suspend fun get(args: UserInfoParameters): RequestResponse<UserInfoResponse> = remoteDataSource.request(args)

    /**
     * Helper functionality for blocking suspend
     */
    @Deprecated(message = "Only for use from legacy Java code")
    @WorkerThread
    fun getBlocking(args: UserInfoParameters): RequestResponse<UserInfoResponse> = runBlocking { get(args) }

}
