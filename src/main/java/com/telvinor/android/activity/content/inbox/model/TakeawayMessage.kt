/*
 * Inbox entry parcelled by hand: writeToParcel writes the fields, and the Parcel constructor must
 * read them back in the same order. Its compareTo puts newer messages first against both message
 * types, matching LeanplumMessage. receivedTime, formattedDate and isRead are publicly writable,
 * while the other fields are set only by the constructors.
 */
package com.telvinor.android.activity.content.inbox.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar
import java.util.TimeZone

class TakeawayMessage : InboxMessage {

    var messageText: String? = ""
        private set
    var titleText: String? = ""
        private set
    var subtitleText: String? = ""
        private set
    var imageUrl: String? = ""
        private set
    var receivedTime: Calendar = Calendar.getInstance()
    var formattedDate: String? = ""

    var id = 0
        private set

    var isRead = false
    var isAccengage = false
        private set

    constructor(
        id: Int,
        receivedTime: Calendar,
        isRead: Boolean,
        messageText: String?,
        titleText: String?,
        subtitle: String?,
        imageUrl: String?,
        isAccengage: Boolean
    ) {
        this.id = id
        this.receivedTime = receivedTime
        this.isRead = isRead
        this.messageText = messageText
        this.titleText = titleText
        subtitleText = subtitle
        this.imageUrl = imageUrl
        this.isAccengage = isAccengage
    }

    /**
     * Leaves imageUrl at its empty-string default.
     */
    constructor(
        id: Int,
        receivedTime: Calendar,
        isRead: Boolean,
        messageText: String?,
        titleText: String?,
        subtitle: String?,
        isAccengage: Boolean
    ) {
        this.id = id
        this.receivedTime = receivedTime
        this.isRead = isRead
        this.messageText = messageText
        subtitleText = subtitle
        this.titleText = titleText
        this.isAccengage = isAccengage
    }

    /**
     * Restores the fields in writeToParcel's order, and a null string read back becomes empty.
     * isAccengage and formattedDate are not in the parcel, so a restored copy has false and an
     * empty string.
     */
    constructor(obj: Parcel) {
        id = obj.readInt()
        isRead = obj.readInt() != 0
        messageText = obj.readString()
        if (messageText == null) {
            messageText = ""
        }
        titleText = obj.readString()
        if (titleText == null) {
            titleText = ""
        }
        subtitleText = obj.readString()
        if (subtitleText == null) {
            subtitleText = ""
        }
        imageUrl = obj.readString()
        if (imageUrl == null) {
            imageUrl = ""
        }
        val mills = obj.readLong()
        // This local is the time-zone id and shadows the message id set above.
        val id = obj.readString()
        val cal = Calendar.getInstance()
        // Setting the zone after the millis keeps the same instant and changes only the zone its
        // fields are read in.
        cal.timeInMillis = mills
        cal.timeZone = TimeZone.getTimeZone(id)
        receivedTime = cal
    }

    /**
     * Writes int id, int read flag (1 or 0), message, title, subtitle, image URL, time in millis
     * and zone id, in that order, which the Parcel constructor relies on.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(if (isRead) 1 else 0)
        dest.writeString(messageText)
        dest.writeString(titleText)
        dest.writeString(subtitleText)
        dest.writeString(imageUrl)
        dest.writeLong(receivedTime.timeInMillis)
        dest.writeString(receivedTime.timeZone.id)
    }

    override fun describeContents(): Int = 0

    /**
     * Compares the other message's time to this one, so later messages sort first. For example,
     * this at 1000 ms against another at 2000 ms gives a positive result. Leanplum dates are
     * wrapped in a Calendar first, and unknown types compare equal.
     */
    override fun compareTo(other: InboxMessage): Int {
        if (other is TakeawayMessage) {
            return other.receivedTime.compareTo(receivedTime)
        } else if (other is LeanplumMessage) {
            val otherCalendar = Calendar.getInstance()
            otherCalendar.timeInMillis = other.sentDate.time
            return otherCalendar.compareTo(receivedTime)
        }
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TakeawayMessage> {
        override fun createFromParcel(parcel: Parcel): TakeawayMessage {
            return TakeawayMessage(parcel)
        }

        override fun newArray(size: Int): Array<TakeawayMessage?> {
            return arrayOfNulls(size)
        }
    }

    override val itemId: Long
        get() = id.toLong()
}
