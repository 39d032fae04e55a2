/*
 * Shows cuisine filter entries as row_horizontal_bar_item rows and passes each tap back through a
 * callback. ListAdapter diffs every submitted list with diffCallback. onBindViewHolder then picks
 * the label and text color by item kind: the show-more button, the select-all entry or a named
 * cuisine. Selection comes from each item's selected flag and is shown through the row view's
 * selected state.
 */
package com.telvinor.android.activity.content

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.telvinor.android.R
import com.telvinor.android.core.restaurantlist.CuisineListItem
import com.telvinor.android.ui.widget.setTranslatableText

/**
 * The click callback gets the bound item itself, so the caller decides how a tap changes selection
 * and then submits a new list.
 */
class CuisineAdapter(private val onItemClickListener: (CuisineListItem) -> Unit) :
    ListAdapter<CuisineListItem, CuisineViewHolder>(diffCallback) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CuisineViewHolder {
        return CuisineViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_horizontal_bar_item, parent,
                false))
    }

    override fun onBindViewHolder(holder: CuisineViewHolder, position: Int) {
        val item = getItem(position)
        val textView = holder.itemView.findViewById<TextView>(R.id.horizontalBarItemText)
        // setSelected on the row view also reaches its child views, so the text view's color state
        // list can follow the selection.
        holder.itemView.isSelected = item.selected

        // Items that match none of these branches keep whatever text and color the recycled view
        // last had.
        when {
            item == CuisineListItem.Button.SHOW_MORE -> {
                textView.setTranslatableText("restaurants",
                    "categories_filter",
                    "show_more")
                // The show-more row gets one fixed color instead of the state list, so its text
                // color does not change with selection.
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.takeaway_orange))
            }
            item is CuisineListItem.SelectAll -> {
                textView.setTranslatableText("restaurants",
                    "header",
                    "all_option_cuisines")
                textView.setTextColor(ContextCompat.getColorStateList(textView.context,
                    R.color.horizontal_bar_item_text_color))
            }
            item is CuisineListItem.Cuisine -> {
                textView.text = item.name
                // Clears any tag an earlier bind of this recycled view may have left.
                textView.tag = null
                textView.setTextColor(ContextCompat.getColorStateList(textView.context,
                    R.color.horizontal_bar_item_text_color))
            }
        }

        // The listener is replaced on every bind so that it captures the item now at this
        // position.
        holder.itemView.setOnClickListener { onItemClickListener(item) }
    }
}

val diffCallback = object : DiffUtil.ItemCallback<CuisineListItem>() {
    override fun areItemsTheSame(oldItem: CuisineListItem, newItem: CuisineListItem): Boolean {
        // Cuisines are matched by id, so a renamed or reselected cuisine counts as the same row
        // with changed contents. Any two SelectAll entries count as one row, so toggling its
        // selected flag rebinds that row instead of replacing it. Everything else falls back to
        // equality.
        return if (oldItem is CuisineListItem.Cuisine && newItem is CuisineListItem.Cuisine) {
            oldItem.id == newItem.id
        } else if (oldItem is CuisineListItem.SelectAll && newItem is CuisineListItem.SelectAll) {
            true
        } else {
            oldItem == newItem
        }
    }

    override fun areContentsTheSame(oldItem: CuisineListItem, newItem: CuisineListItem) = oldItem == newItem
}
