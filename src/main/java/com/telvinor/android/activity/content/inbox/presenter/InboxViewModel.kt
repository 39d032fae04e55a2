/*
 * A view model that keeps the inbox message list current. Each public action launches a coroutine
 * that runs one use case and then calls updateList. updateList fetches the whole list again, adds
 * formatted dates through inboxHelper, and posts it to messages. init starts the first fetch.
 */
package com.telvinor.android.activity.content.inbox.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.telvinor.android.activity.content.inbox.InboxHelper
import com.telvinor.android.activity.content.inbox.model.InboxMessage
import com.telvinor.android.activity.content.inbox.usecase.DeleteAllMessages
import com.telvinor.android.activity.content.inbox.usecase.DeleteMessage
import com.telvinor.android.activity.content.inbox.usecase.GetInboxMessages
import com.telvinor.android.activity.content.inbox.usecase.MarkAllMessagesRead
import com.telvinor.android.activity.content.inbox.usecase.MarkMessageRead
import com.telvinor.android.core.BaseViewModel
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.config.ConfigRepository
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.launch

class InboxViewModel @Inject constructor(
    configRepository: ConfigRepository,
    dispatchers: CoroutineContextProvider,
    private val getInboxMessages: GetInboxMessages,
    private val markMessageRead: MarkMessageRead,
    private val deleteMessage: DeleteMessage,
    private val deleteAllMessages: DeleteAllMessages,
    private val markAllMessagesRead: MarkAllMessagesRead,
    private val inboxHelper: InboxHelper
) : BaseViewModel(configRepository, dispatchers) {
    /**
     * Set by init so that only the first call fetches; later calls return at once.
     */
    private var initialized = false
    /**
     * Holds no value until the first successful fetch. It is exposed read-only and written only
     * through mutable() in updateList.
     */
    val messages: LiveData<List<InboxMessage>> = MutableLiveData()

    fun init() {
        if (initialized) return
        initialized = true
        launch { updateList() }
    }

    fun markMessageRead(message: InboxMessage) {
        launch {
            markMessageRead.execute(message)
            // The use case does not change messages itself, so the list is refetched once it
            // completes.
            updateList()
        }
    }

    fun markAllMessagesRead() {
        launch {
            markAllMessagesRead.execute()
            updateList()
        }
    }

    fun deleteAll() {
        launch {
            deleteAllMessages.execute()
            updateList()
        }
    }

    fun deleteMessage(message: InboxMessage) {
        launch {
            deleteMessage.execute(message)
            updateList()
        }
    }

    @Throws(IOException::class)
    internal suspend fun updateList() {
        val result = getInboxMessages.execute()

        // Any result other than Success leaves the previous list in place. postValue is used
        // because it can be called from a background thread.
        if (result is com.telvinor.android.util.Result.Success) {
            val list = inboxHelper.appendFormattedDate(result.value)
            messages.mutable().postValue(list)
        }
    }
}
