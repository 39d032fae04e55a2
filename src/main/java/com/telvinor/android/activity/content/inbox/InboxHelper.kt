/*
 * Sets formattedDate on each inbox message in place with TimeUtils.getFormattedInboxDate, and
 * returns the same list so callers can chain it.
 */
package com.telvinor.android.activity.content.inbox

import com.telvinor.android.activity.content.inbox.model.InboxMessage
import com.telvinor.android.activity.content.inbox.model.LeanplumMessage
import com.telvinor.android.activity.content.inbox.model.TakeawayMessage
import com.telvinor.android.repositories.time.TimeUtils
import javax.inject.Inject

class InboxHelper @Inject constructor() {

    fun appendFormattedDate(result: List<InboxMessage>): List<InboxMessage> {
        // Only the two known message types get a date; any other type is left unchanged.
        result.forEach { message ->
            when (message) {
                is TakeawayMessage -> {
                    // Takeaway messages supply their time through receivedTime, while Leanplum
                    // messages pass sentDate directly below.
                    val time = message.receivedTime.time
                    message.formattedDate = TimeUtils.getFormattedInboxDate(time)
                }

                is LeanplumMessage -> {
                    message.formattedDate = TimeUtils.getFormattedInboxDate(message.sentDate)
                }
            }
        }
        return result
    }
}
