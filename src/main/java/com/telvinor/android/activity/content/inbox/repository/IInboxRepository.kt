/*
 * Declares the inbox operations that the use cases delegate to: reading, marking read and deleting
 * messages, plus setting the user id.
 */
package com.telvinor.android.activity.content.inbox.repository

import com.telvinor.android.activity.content.inbox.InboxUnreadUpdate
import com.telvinor.android.activity.content.inbox.model.InboxMessage
import com.telvinor.android.activity.content.inbox.model.TakeawayMessage

interface IInboxRepository {

    /**
     * GetInboxMessages treats a null return as a failure, while an empty list still counts as
     * success.
     */
    fun getMessages(): List<InboxMessage>?

    fun setUserId(id: String)

    fun markAllMessagesRead()

    fun markMessageRead(message: InboxMessage)

    fun deleteAllMessages()

    fun deleteMessage(message: InboxMessage)

    fun getUnreadMessagesCount(callback: InboxUnreadUpdate)

    fun storeTakeawayMessage(message: TakeawayMessage): Long
}
