/*
 * Wraps Leanplum's inbox. Every call fetches Leanplum.getInbox() at the moment it runs, and the
 * reads convert each message with the injected LeanplumConverter.
 */
package com.telvinor.android.activity.content.inbox

import com.leanplum.Leanplum
import com.telvinor.android.activity.content.inbox.model.LeanplumConverter
import com.telvinor.android.activity.content.inbox.model.LeanplumMessage

/**
 * Reads and changes the Leanplum inbox, giving its messages as [LeanplumMessage]s.
 */
class LeanplumHelper(private val leanplumConverter: LeanplumConverter) {

    fun getMessages(): List<LeanplumMessage> =
        Leanplum.getInbox().allMessages().map { leanplumConverter.convert(it) }

    fun getUnreadCount(): Int = Leanplum.getInbox().unreadCount()

    fun markRead(message: LeanplumMessage) {
        // Single-message calls look the message up by id. An id that Leanplum no longer knows
        // yields null, and the call then does nothing.
        Leanplum.getInbox().messageForId(message.id)?.read()
    }

    fun markAllRead() {
        Leanplum.getInbox().unreadMessages().forEach { it.read() }
    }

    fun delete(message: LeanplumMessage) {
        Leanplum.getInbox().messageForId(message.id)?.remove()
    }

    fun deleteAll() {
        Leanplum.getInbox().allMessages().forEach { it.remove() }
    }

    /**
     * Sets Leanplum's user id; this is not an inbox setting.
     */
    fun setUserId(id: String) {
        Leanplum.setUserId(id)
    }
}
