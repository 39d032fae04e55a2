package com.telvinor.android.activity.content

import androidx.recyclerview.widget.DiffUtil

val diffUtil = object : DiffUtil.ItemCallback<String>() {
    // Identity, not equality: equal strings from separate instances count as different items.
    override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem === newItem
    override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
}
