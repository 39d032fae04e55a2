/*
 * An entry with no data: itemId is always 0 and it compares equal to everything.
 */
package com.telvinor.android.activity.content.inbox.model

import kotlinx.android.parcel.Parcelize

@Parcelize
class Skeleton : InboxMessage {
    override val itemId: Long
        get() = 0

    override fun compareTo(other: InboxMessage): Int {
        return 0
    }
}
