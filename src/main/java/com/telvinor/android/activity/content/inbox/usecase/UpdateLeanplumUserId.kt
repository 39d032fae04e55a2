/*
 * Use case that passes a user id string to the repository's setUserId and refuses null.
 */
package com.telvinor.android.activity.content.inbox.usecase

import com.telvinor.android.activity.content.inbox.repository.IInboxRepository
import com.telvinor.android.base.BaseUseCase
import com.telvinor.android.util.Result
import javax.inject.Inject

class UpdateLeanplumUserId @Inject constructor(
        private val inboxRepository: IInboxRepository) : BaseUseCase<Unit, String>() {

    override suspend fun execute(params: String?): Result<Unit> {
        // A null id yields an Error result, and any other value is handed to the repository as is.
        if (params == null) {
            return Result.Error("User Id needed")
        }
        inboxRepository.setUserId(params)
        return Result.Success(Unit)
    }
}
