/*
 * Builds a LeanplumMessage from a LeanplumInboxMessage by copying its id, read flag, image path,
 * title, subtitle and delivery time. It also reads two optional strings from the message's data
 * through getExtra, so a missing or failing extra yields null for that field and never aborts the
 * conversion.
 */
package com.telvinor.android.activity.content.inbox.model

import com.leanplum.LeanplumInboxMessage
import com.telvinor.android.common.logs.TakeawayLog
import javax.inject.Inject

/**
 * Converts objects of class [LeanplumInboxMessage] to the familiar [LeanplumMessage].
 */
class LeanplumConverter @Inject constructor() {

    companion object {
        const val PUSH_EXTRA_ADJUST_DEEPLINK = "adjustDeeplinkURL"
        const val PUSH_EXTRA_MESSAGE = "lp_message"
        /**
         * Keys looked up in the message data by convert; their values become contentURL and
         * contentText.
         */
        const val EXTRA_CONTENT_URL = "contentURL"
        const val EXTRA_CONTENT_TEXT = "contentText"
    }

    /**
     * Convert a message from its Leanplum equivalent.
     */
    fun convert(leanplumMessage: LeanplumInboxMessage): LeanplumMessage {
        val id = leanplumMessage.messageId
        val isRead = leanplumMessage.isRead
        val imageUrl = leanplumMessage.imageFilePath
        val titleText = leanplumMessage.title
        val subtitle = leanplumMessage.subtitle
        val receivedTime = leanplumMessage.deliveryTimestamp

        val extraContentURL = getExtra(leanplumMessage, EXTRA_CONTENT_URL)
        val extraContentText = getExtra(leanplumMessage, EXTRA_CONTENT_TEXT)

        return LeanplumMessage(
            id,
            isRead,
            imageUrl,
            titleText,
            subtitle,
            receivedTime,
            extraContentURL,
            extraContentText
        )
    }

    /**
     * Returns null when the message has no data; any Throwable from the lookup is logged and also
     * turned into null.
     */
    private fun getExtra(leanplumMessage: LeanplumInboxMessage, extraKey: String): String? {
        return try {
            leanplumMessage.data?.getString(extraKey)
        } catch (e: Throwable) {
            TakeawayLog.log(e)
            null
        }
    }
}
