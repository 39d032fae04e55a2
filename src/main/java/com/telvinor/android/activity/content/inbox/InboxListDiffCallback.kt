/*
 * Each call returns a new DiffUtil callback that decides, for each pair of rows, whether a row
 * moved or changed.
 */
package com.telvinor.android.activity.content.inbox

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.telvinor.android.activity.content.inbox.model.InboxMessage

/**
 * Rows are the same message when their item ids match.
 */
fun getInboxListDiffCallback() = object : DiffUtil.ItemCallback<InboxMessage>() {
    override fun areItemsTheSame(oldItem: InboxMessage, newItem: InboxMessage) = oldItem.itemId == newItem.itemId

    // Contents are compared with ==, that is InboxMessage.equals; lint's check on that comparison
    // is silenced here.
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: InboxMessage, newItem: InboxMessage) = oldItem == newItem
}
