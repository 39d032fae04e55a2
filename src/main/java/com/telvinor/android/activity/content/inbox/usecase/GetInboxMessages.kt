/*
 * Use case that fetches the inbox list from the repository and wraps it in a Result for the
 * caller.
 */
package com.telvinor.android.activity.content.inbox.usecase

import com.telvinor.android.activity.content.inbox.model.InboxMessage
import com.telvinor.android.activity.content.inbox.repository.IInboxRepository
import com.telvinor.android.base.BaseUseCase
import com.telvinor.android.util.Result
import javax.inject.Inject

class GetInboxMessages @Inject constructor(
        private val inboxRepository: IInboxRepository) : BaseUseCase<List<InboxMessage>, Void>() {

    override suspend fun execute(params: Void?): Result<List<InboxMessage>> {
        val messages = inboxRepository.getMessages()
        // A null from the repository becomes an Error, while an empty list passes through as a
        // Success with no messages.
        return if (messages == null) {
            Result.Error("Could not get messages")
        } else {
            Result.Success(messages)
        }
    }
}
