/*
 * Shows inbox messages as swipeable cards in a RecyclerView, with skeleton rows as placeholders
 * that can't be tapped or swiped. Each row's view type is the layout resource to inflate, so
 * onCreateViewHolder and getItemViewType must stay in step. Binding picks a Takeaway or Leanplum
 * path that fills the card and chooses between a remote image and a read or unread icon. Taps and
 * swipes are passed to the two constructor callbacks, and selectedPos marks one row as selected.
 */
package com.telvinor.android.activity.content.inbox

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.telvinor.android.R
import com.telvinor.android.activity.content.inbox.model.InboxMessage
import com.telvinor.android.activity.content.inbox.model.LeanplumMessage
import com.telvinor.android.activity.content.inbox.model.Skeleton
import com.telvinor.android.activity.content.inbox.model.TakeawayMessage
import com.telvinor.android.common.isValidUrl
import com.telvinor.android.ui.adapter.SwipeableHolder
import com.telvinor.android.ui.adapter.SwipeableListAdapter
import com.telvinor.android.ui.util.loadImage

class InboxListAdapter(
    private val onItemClick: (message: InboxMessage, position: Int) -> Unit,
    private val onItemDeleted: (message: InboxMessage, position: Int) -> Unit
) : SwipeableListAdapter<InboxMessage, InboxListAdapter.InboxViewHolder>(getInboxListDiffCallback()) {

    init {
        // Stable ids come from getItemId, so each item's itemId has to identify it across list
        // updates.
        setHasStableIds(true)
    }

    /**
     * Setting this rebinds every row, so the old selected row loses its selected state and the new
     * one gains it.
     */
    internal var selectedPos = RecyclerView.NO_POSITION
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InboxViewHolder {
        // viewType is a layout resource id from getItemViewType, so it can be inflated directly.
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return InboxViewHolder(itemView)
    }

    override fun getItemViewType(position: Int): Int =
        if (getItem(position) is Skeleton) R.layout.row_restaurant_skeleton else R.layout.inbox_row

    override fun onBindViewHolder(holder: InboxViewHolder, position: Int) {
        // Skeleton rows stay as inflated, with no data and no click listener.
        if (getItem(position) is Skeleton) return
        val itemView = holder.itemView
        itemView.isSelected = (position == selectedPos)
        val item = getItem(position)
        val inboxItemView = itemView.findViewById<TakeawayInboxCardView>(R.id.inboxItemView)
        when (item) {
            is TakeawayMessage -> bindTakeawayMessageView(inboxItemView, item)
            is LeanplumMessage -> bindLeanplumMessageView(inboxItemView, item)
        }
        // layoutPosition is read when the tap happens, not when the row was bound, so it follows
        // later moves.
        holder.itemView.setOnClickListener { onItemClick(item, holder.layoutPosition) }
    }

    private fun bindLeanplumMessageView(
        takeawayInboxCardView: TakeawayInboxCardView,
        item: LeanplumMessage
    ) {
        takeawayInboxCardView.setData(item.title, item.subtitle, item.isRead, item.formattedDate)
        // A non-null, valid URL is loaded as a remote image. Otherwise the grey icon marks a read
        // message and the coloured icon an unread one.
        if (item.imageUrl != null && item.imageUrl.isValidUrl()) {
            takeawayInboxCardView.findViewById<AppCompatImageView>(R.id.inboxImage)
                .loadImage(item.imageUrl)
        } else if (item.isRead) {
            takeawayInboxCardView.findViewById<AppCompatImageView>(R.id.inboxImage)
                .setImageResource(R.drawable.ic_ta_marketing_push_grey)
        } else {
            takeawayInboxCardView.findViewById<AppCompatImageView>(R.id.inboxImage)
                .setImageResource(R.drawable.ic_ta_marketing_push)
        }
    }

    private fun bindTakeawayMessageView(
        takeawayInboxCardView: TakeawayInboxCardView,
        item: TakeawayMessage
    ) {
        takeawayInboxCardView.setData(
            item.titleText,
            item.subtitleText,
            item.isRead,
            item.formattedDate
        )
        // A null URL becomes an empty string, which the isNotBlank check then rejects before
        // isValidUrl runs.
        val imagePath = item.imageUrl.orEmpty()
        if (imagePath.isNotBlank() && imagePath.isValidUrl()) {
            takeawayInboxCardView.findViewById<AppCompatImageView>(R.id.inboxImage)
                .loadImage(imagePath)
        } else if (item.isRead) {
            takeawayInboxCardView.findViewById<AppCompatImageView>(R.id.inboxImage)
                .setImageResource(R.drawable.ic_ta_ordering_push_grey)
        } else {
            takeawayInboxCardView.findViewById<AppCompatImageView>(R.id.inboxImage)
                .setImageResource(R.drawable.ic_ta_ordering_push)
        }
    }

    override fun isItemSwipeable(adapterPosition: Int) = getItem(adapterPosition) !is Skeleton

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, position: Int) {
        val item = getItem(position)
        // A swipe on a skeleton row is ignored. Any other item goes to onItemDeleted with -1 in
        // place of a position.
        if (item !is Skeleton)
            onItemDeleted(item, -1)
    }

    override fun getItemId(position: Int) = getItem(position).itemId

    /**
     * Skeleton rows count toward itemCount, so a list holding only placeholders is not empty.
     */
    fun isEmpty() = itemCount == 0

    class InboxViewHolder(itemView: View) : SwipeableHolder(itemView) {
        /**
         * Each getter runs findViewById every time it is read, so the values always match the
         * current itemView.
         */
        override val swipeableView get() = itemView.findViewById<TakeawayInboxCardView>(R.id.inboxItemView)
        override val swipeableViewChild get() =
            itemView.findViewById<FrameLayout>(R.id.inboxItemContainer)

        override val deleteIcon get() = itemView.findViewById<ImageView>(R.id.inboxDeleteIcon)

        override val backgroundViewActivated get() =
            itemView.findViewById<FrameLayout>(R.id.inboxDeleteBackgroundActivated)
    }
}
