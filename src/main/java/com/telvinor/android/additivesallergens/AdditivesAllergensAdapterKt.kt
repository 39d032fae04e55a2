/*
 * Defines the adapter's DiffUtil callback: rows match by equality.
 */
@file:JvmName("AdditivesAllergensAdapterKt")

package com.telvinor.android.additivesallergens

import androidx.recyclerview.widget.DiffUtil

val diffUtil = object : DiffUtil.ItemCallback<AdditivesAllergensRow>() {
    override fun areItemsTheSame(oldItem: AdditivesAllergensRow, newItem: AdditivesAllergensRow) =
            oldItem == newItem

    // Contents count as unchanged only when both rows are text rows with equal text; any other row
    // reports changed contents.
    override fun areContentsTheSame(oldItem: AdditivesAllergensRow, newItem: AdditivesAllergensRow) =
            oldItem is AdditivesAllergensTextRow &&
                    oldItem.text == (newItem as? AdditivesAllergensTextRow)?.text &&
                    newItem is AdditivesAllergensTextRow
}
