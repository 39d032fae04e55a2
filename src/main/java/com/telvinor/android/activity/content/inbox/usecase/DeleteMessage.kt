/*
 * Use case that removes one inbox message through the injected repository, rejecting a null
 * message before touching storage.
 */
package com.telvinor.android.activity.content.inbox.usecase

import com.telvinor.android.activity.content.inbox.model.InboxMessage
import com.telvinor.android.activity.content.inbox.repository.IInboxRepository
import com.telvinor.android.base.BaseUseCase
import com.telvinor.android.util.Result
import javax.inject.Inject

class DeleteMessage @Inject constructor(
        private val inboxRepository: IInboxRepository) : BaseUseCase<Unit, InboxMessage>() {

    override suspend fun execute(params: InboxMessage?): Result<Unit> {
        // The base signature makes the parameter nullable, so a missing message yields an Error
        // result instead of a repository call.
        if (params == null) {
            return Result.Error("parameter needed")
        }
        inboxRepository.deleteMessage(params)
        return Result.Success(Unit)
    }
}
