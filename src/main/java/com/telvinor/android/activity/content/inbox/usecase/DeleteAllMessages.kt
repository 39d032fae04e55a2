/*
 * Use case that asks the repository to delete all inbox messages; its parameter type is Void, so
 * callers pass null.
 */
package com.telvinor.android.activity.content.inbox.usecase

import com.telvinor.android.activity.content.inbox.repository.IInboxRepository
import com.telvinor.android.base.BaseUseCase
import com.telvinor.android.util.Result
import javax.inject.Inject

class DeleteAllMessages @Inject constructor(
        private val inboxRepository: IInboxRepository) : BaseUseCase<Unit, Void>() {

    override suspend fun execute(params: Void?): Result<Unit> {
        // The Result reports success whenever this call returns without throwing.
        inboxRepository.deleteAllMessages()
        return Result.Success(Unit)
    }
}
