/*
 * Binds cuisine entries into cuisine_popup_list_item rows and reports taps through a callback. The
 * select-all entry shows a translated label and cuisines show their names. Each row's selected
 * state mirrors the item's selected flag. cuisinePopupDiffCallback matches cuisines by id and
 * treats any two SelectAll entries as the same row. getSelectedItemPosition reads the current list
 * to find the row to highlight or scroll to.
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

class CuisinePopupListAdapter(
    private val onItemClickListener: (CuisineListItem) -> Unit
) : ListAdapter<CuisineListItem,
    CuisinePopupViewHolder>(cuisinePopupDiffCallback) {

    /**
     * Rebuilt from getItem on every read, so each access walks the whole current list.
     */
    private val items: List<CuisineListItem> get() = (0 until itemCount).map { getItem(it) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CuisinePopupViewHolder {
        return CuisinePopupViewHolder(LayoutInflater.from(parent.context).inflate(
            R.layout.cuisine_popup_list_item,
            parent,
            false))
    }

    override fun onBindViewHolder(holder: CuisinePopupViewHolder, position: Int) {
        val item = getItem(position)
        val textView = holder.itemView.findViewById<TextView>(R.id.popupCuisineName)

        when {
            item is CuisineListItem.SelectAll -> textView.setTranslatableText(
                "restaurants",
                "header",
                "all_option_cuisines")
            item is CuisineListItem.Cuisine -> {
                textView.text = item.name
                textView.tag = null
            }
        }

        // Set on the row view after the text so that the shared color state list below can follow
        // the selection.
        holder.itemView.isSelected = item.selected
        textView.setTextColor(ContextCompat.getColorStateList(textView.context,
            R.color.horizontal_bar_item_text_color))
        holder.itemView.setOnClickListener { onItemClickListener(item) }
    }

    /**
     * Returns the index of the first selected SelectAll or Cuisine; other item kinds never match.
     * For example, [SelectAll (not selected), Cuisine A (selected), Cuisine B (selected)] gives 1.
     */
    fun getSelectedItemPosition(): Int {
        val index = items.indexOfFirst { cuisine ->
            when {
                cuisine is CuisineListItem.SelectAll && cuisine.selected -> true
                cuisine is CuisineListItem.Cuisine && cuisine.selected -> true
                else -> false
            }
        }
        // Falls back to the first position when nothing is selected
        return if (index == -1) 0 else index
    }
}

/**
 * Matches cuisines by id and treats any two SelectAll entries as one row, so a changed selected
 * flag leads to a rebind rather than a remove and insert. areContentsTheSame uses equality.
 */
val cuisinePopupDiffCallback = object : DiffUtil.ItemCallback<CuisineListItem>() {
    override fun areItemsTheSame(oldItem: CuisineListItem, newItem: CuisineListItem): Boolean {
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
