package com.telvinor.android.activity.content.inbox

/**
 * Receives the number of unread inbox messages, e.g. for the sidebar badge.
 */
interface InboxUnreadUpdate {
    fun callbackUnreadMessages(unreadCount: Int)
}
