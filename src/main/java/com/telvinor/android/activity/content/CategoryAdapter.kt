/*
 * Shows a row of category names with one highlighted and reports taps by position. The caller
 * submits names through ListAdapter and moves the highlight by setting selectedCategoryPosition.
 * Tapping a row does not change the selection itself; it only invokes onClick with that row's
 * position.
 */
package com.telvinor.android.activity.content

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.telvinor.android.R

class CategoryAdapter(private val onClick: (index: Int) -> Unit) :
    ListAdapter<String, CategoryViewHolder>(diffUtil) {

    var selectedCategoryPosition = 0
        set(value) {
            val oldValue = field
            field = value
            notifyItemChanged(oldValue)
            notifyItemChanged(field)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_horizontal_bar_item, parent, false)

        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val categoryName = getItem(position)

        with(holder) {
            itemView.findViewById<TextView>(R.id.horizontalBarItemText).text = categoryName
            itemView.isSelected = selectedCategoryPosition == position
            itemView.setOnClickListener {
                onClick.invoke(position)
            }
        }
    }
}

/**
 * Items match by reference but contents match by value, so a new list of equal names built from
 * different String objects is treated as removed and reinserted rather than unchanged.
 */
val diffUtil = object : DiffUtil.ItemCallback<String>() {
    override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem === newItem
    override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
}
