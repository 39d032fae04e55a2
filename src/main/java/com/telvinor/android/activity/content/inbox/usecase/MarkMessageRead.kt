/*
 * Use case that marks a single inbox message read through the repository, guarded against a null
 * message.
 */
package com.telvinor.android.activity.content.inbox.usecase

import com.telvinor.android.activity.content.inbox.model.InboxMessage
import com.telvinor.android.activity.content.inbox.repository.IInboxRepository
import com.telvinor.android.base.BaseUseCase
import com.telvinor.android.util.Result
import javax.inject.Inject

class MarkMessageRead @Inject constructor(
        private val inboxRepository: IInboxRepository) : BaseUseCase<Unit, InboxMessage>() {

    override suspend fun execute(inboxMessage: InboxMessage?): Result<Unit> {
        // A null message returns an Error result and leaves the repository untouched, so callers
        // must check the Result rather than assume the message changed.
        if (inboxMessage == null) {
            return Result.Error("parameter needed")
        }
        inboxRepository.markMessageRead(inboxMessage)
        return Result.Success(Unit)
    }
}
