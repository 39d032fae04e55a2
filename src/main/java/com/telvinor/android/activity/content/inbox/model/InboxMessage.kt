/*
 * Common contract for inbox entries: sortable, parcelable, with a numeric itemId.
 */
package com.telvinor.android.activity.content.inbox.model

import android.os.Parcelable

interface InboxMessage : Comparable<InboxMessage>, Parcelable {
    val itemId: Long
}
