/*
 * Puts one inbox interface over two stores: the device data source, which holds TakeawayMessage
 * entries, and LeanplumHelper, which holds LeanplumMessage entries. Reads and bulk operations
 * touch both stores, while single-message operations pick the store by the message's subtype.
 */
package com.telvinor.android.activity.content.inbox

import com.telvinor.android.activity.content.inbox.model.InboxMessage
import com.telvinor.android.activity.content.inbox.model.LeanplumMessage
import com.telvinor.android.activity.content.inbox.model.TakeawayMessage
import com.telvinor.android.activity.content.inbox.repository.IInboxRepository
import com.telvinor.android.activity.content.inbox.repository.ITakeawayInboxDataSource
import javax.inject.Inject

/**
 * Joins the messages stored on the device with the Leanplum inbox, newest first.
 */
class InboxRepository @Inject constructor(
    private val takeawayInboxDataSource: ITakeawayInboxDataSource,
    private val leanplumHelper: LeanplumHelper
) : IInboxRepository {

    /**
     * The two lists are joined and sorted by InboxMessage's natural order, so both kinds of
     * message interleave. The result is never null, despite the nullable return type.
     */
    override fun getMessages(): List<InboxMessage>? =
        (takeawayInboxDataSource.messages + leanplumHelper.getMessages()).sorted()

    override fun setUserId(id: String) {
        leanplumHelper.setUserId(id)
    }

    override fun markAllMessagesRead() {
        takeawayInboxDataSource.markAllMessagesRead()
        leanplumHelper.markAllRead()
    }

    /**
     * A message of neither subtype matches no branch and is left unchanged; deleteMessage behaves
     * the same way.
     */
    override fun markMessageRead(message: InboxMessage) {
        when (message) {
            is TakeawayMessage -> takeawayInboxDataSource.markRead(message)
            is LeanplumMessage -> leanplumHelper.markRead(message)
        }
    }

    override fun deleteAllMessages() {
        takeawayInboxDataSource.deleteAllMessages()
        leanplumHelper.deleteAll()
    }

    override fun deleteMessage(message: InboxMessage) {
        when (message) {
            is TakeawayMessage -> takeawayInboxDataSource.deleteMessage(message)
            is LeanplumMessage -> leanplumHelper.delete(message)
        }
    }

    /**
     * The local unread count comes from scanning all local messages, and it is added to Leanplum's
     * own count, for example 2 + 3 gives 5. The callback is invoked before this method returns.
     */
    override fun getUnreadMessagesCount(callback: InboxUnreadUpdate) {
        callback.callbackUnreadMessages(
            takeawayInboxDataSource.messages.count { !it.isRead } + leanplumHelper.getUnreadCount()
        )
    }

    /**
     * Only device messages can be stored. The returned Long is whatever the data source returns.
     */
    override fun storeTakeawayMessage(message: TakeawayMessage): Long =
        takeawayInboxDataSource.storeMessage(message)
}
