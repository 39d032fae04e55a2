/*
 * Contract for saving a batch of user detail values; create builds the implementation from the
 * given dispatchers.
 */
package com.telvinor.android.repositories.user

import com.telvinor.android.repositories.CoroutineContextProvider

interface UserDetailsRepository {
    fun update(details: Map<UserDetail, String>)

    companion object {
        fun create(dispatchers: CoroutineContextProvider): UserDetailsRepository =
            UserDetailsRepositoryImpl(dispatchers)
    }
}
