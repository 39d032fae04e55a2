/*
 * Renders additives and allergens rows in a RecyclerView. Each row's layout resource id serves as
 * its view type, so onCreateViewHolder can inflate it directly. Header and text rows get their
 * text bound, while item skeletons get a random width between two dimensions read when the adapter
 * is attached. The shared diffUtil callback decides how list updates are applied.
 */
package com.telvinor.android.additivesallergens

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.telvinor.android.ui.widget.toListItem

class AdditivesAllergensAdapter : ListAdapter<AdditivesAllergensRow, AdditivesAllergensViewHolder>(diffUtil) {

    /**
     * Pixel fallbacks until onAttachedToRecyclerView reads the dimension resources; while both are
     * 30, every item skeleton is 30 wide.
     */
    private var skeletonMinWidth = 30
    private var skeletonMaxWidth = 30

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        skeletonMinWidth = recyclerView.resources.getDimensionPixelSize(R.dimen.aa_skeleton_minwidth)
        skeletonMaxWidth = recyclerView.resources.getDimensionPixelSize(R.dimen.aa_skeleton_maxwidth)
    }

    /**
     * viewType is the layout id returned by getItemViewType, so it goes straight to inflate.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdditivesAllergensViewHolder =
            LayoutInflater.from(parent.context)
                    .inflate(viewType, parent, false)
                    .run { AdditivesAllergensViewHolder(this) }

    override fun onBindViewHolder(holder: AdditivesAllergensViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is AdditivesAllergensHeader -> (holder.itemView as TextView).text = item.text
            is AdditivesAllergensHeaderSkeleton -> {
                // NO-OP
            }
            is AdditivesAllergensText -> {
                (holder.itemView as TextView).text = item.text.toListItem()
            }

            is AdditivesAllergensItemSkeleton -> {
                // Gives min up to but not including max; for example, min 30 and max 80 yields 30
                // to 79.
                val width = skeletonMinWidth + (Math.random() * (skeletonMaxWidth - skeletonMinWidth)).toInt()
                holder.itemView.layoutParams.width = width
            }
        }
    }

    override fun getItemViewType(position: Int): Int =
            when (val item = getItem(position)) {
                is AdditivesAllergensHeader -> R.layout.aa_header
                is AdditivesAllergensText -> R.layout.aa_item
                is AdditivesAllergensHeaderSkeleton -> R.layout.aa_header_skeleton
                is AdditivesAllergensItemSkeleton -> R.layout.aa_item_skeleton
                else -> throw IllegalArgumentException("unknown A&A viewtype for position $position")
            }

}
