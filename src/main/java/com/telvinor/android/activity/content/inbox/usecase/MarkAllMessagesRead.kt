/*
 * Use case that asks the repository to mark all inbox messages read; it takes no parameter, so
 * callers pass null.
 */
package com.telvinor.android.activity.content.inbox.usecase

import com.telvinor.android.activity.content.inbox.repository.IInboxRepository
import com.telvinor.android.base.BaseUseCase
import com.telvinor.android.util.Result
import javax.inject.Inject

class MarkAllMessagesRead @Inject constructor(
        private val inboxRepository: IInboxRepository) : BaseUseCase<Unit, Void>() {

    override suspend fun execute(params: Void?): Result<Unit> {
        // Success is returned whenever this call completes without throwing.
        inboxRepository.markAllMessagesRead()
        return Result.Success(Unit)
    }
}
