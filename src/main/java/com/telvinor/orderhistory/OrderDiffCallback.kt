package com.telvinor.orderhistory

import androidx.recyclerview.widget.DiffUtil
import com.telvinor.android.repositories.orderhistory.model.HistoryOrder

/**
 * Orders are the same row when their ids match; the data classes compare their contents.
 */
val orderDiffCallback = object : DiffUtil.ItemCallback<HistoryOrder>() {
    override fun areItemsTheSame(oldItem: HistoryOrder, newItem: HistoryOrder) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: HistoryOrder, newItem: HistoryOrder) = oldItem == newItem
}
