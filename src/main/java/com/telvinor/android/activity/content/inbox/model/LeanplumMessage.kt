/*
 * Inbox entry built from Leanplum data, parcelled by @Parcelize and ordered newest first against
 * both message types.
 */
package com.telvinor.android.activity.content.inbox.model

import java.util.Calendar
import java.util.Date
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LeanplumMessage(
  val id: String,
  val isRead: Boolean,
  val imageUrl: String?,
  val title: String,
  val subtitle: String,
  val sentDate: Date,
  val contentURL: String?,
  val contentText: String?,
  var formattedDate: String = "",
) : InboxMessage {
    /**
     * Taken from the string id's hash, so ids with equal hashes share an itemId.
     */
    override val itemId: Long
        get() = id.hashCode().toLong()

    /**
     * otherCalendar holds this message's time and myCalendar the other's, so later messages sort
     * first. Types other than the two message classes compare as equal.
     */
    override fun compareTo(other: InboxMessage): Int {
        val otherCalendar = Calendar.getInstance()
        otherCalendar.timeInMillis = sentDate.time

        if (other is TakeawayMessage) {
            return other.receivedTime.compareTo(otherCalendar)
        } else if (other is LeanplumMessage) {
            val myCalendar = Calendar.getInstance()
            myCalendar.timeInMillis = other.sentDate.time
            return myCalendar.compareTo(otherCalendar)
        }
        return 0
    }
}
