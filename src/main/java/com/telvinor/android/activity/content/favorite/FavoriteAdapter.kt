/*
 * Shows favorite restaurants grouped under address headers in a RecyclerView, where restaurant
 * rows can be tapped to open and swiped to delete. getItemViewType returns a layout resource id
 * for each item, and onCreateViewHolder inflates that id directly, so both row kinds share one
 * holder class. onBindViewHolder fills either the header text or the restaurant card. Each item's
 * itemId serves as both the stable id and the DiffUtil identity, so ids must be unique across
 * headers and restaurants. Swipes are gated by isItemSwipeable and handled in onSwiped, which
 * passes the favorite to the delete callback.
 */
package com.telvinor.android.activity.content.favorite

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.telvinor.android.R
import com.telvinor.android.core.favorite.FavoriteViewModel
import com.telvinor.android.repositories.favorite.model.NewFavorite
import com.telvinor.android.ui.adapter.SwipeableHolder
import com.telvinor.android.ui.adapter.SwipeableListAdapter
import com.telvinor.android.ui.widget.TakeawayFavoriteCardView
import com.telvinor.android.ui.widget.TakeawayTextView

class FavoriteAdapter(
    private val onItemClick: (NewFavorite) -> Unit,
    private val delete: (NewFavorite) -> Unit
) : SwipeableListAdapter<FavoriteViewModel.FavoriteListItem, FavoriteAdapter.FavoriteViewHolder>(getDiffCallback()) {

    init {
        // Stable ids let RecyclerView keep a row's identity across list updates; getItemId
        // supplies them from each item's itemId.
        this.setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {
        // The view type is the layout resource id
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the view itself; the parent is still
        // passed so layout params are resolved.
        val view = inflater.inflate(viewType, parent, false)
        return FavoriteViewHolder(view)
    }

    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
        val favoriteListItem = getItem(position)

        // A subtype matching neither branch is left unbound, though getItemViewType has already
        // thrown for such items by this point.
        if (favoriteListItem is FavoriteViewModel.Restaurant) {
            bindFavoriteView(holder, favoriteListItem) {
                onItemClick(favoriteListItem.favorite)
            }

        } else if (favoriteListItem is FavoriteViewModel.AddressHeader) {
            bindAddressHeaderView(holder, favoriteListItem)
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, position: Int) {
        // For a header, the safe cast yields null and the swipe does nothing, so delete only ever
        // receives restaurant favorites.
        val favoriteListItem = getItem(position) as? FavoriteViewModel.Restaurant ?: return
        delete(favoriteListItem.favorite)
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is FavoriteViewModel.AddressHeader -> R.layout.favorite_address_header_item
            is FavoriteViewModel.Restaurant -> R.layout.favorite_row
            else -> {
                // Any other FavoriteListItem subtype fails here, before a holder can be created
                // for it.
                throw IllegalStateException("unknown viewType")
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // This must stay the same key that getDiffCallback compares in areItemsTheSame, or
        // DiffUtil and stable ids will disagree about which row is which.
        return getItem(position).itemId
    }

    private fun bindAddressHeaderView(
        holder: SwipeableHolder,
        favoriteListItem: FavoriteViewModel.AddressHeader
    ) {
        val addressHeader: TakeawayTextView = holder.itemView.findViewById(R.id.favoriteAddressHeader)
        addressHeader.text = favoriteListItem.address
    }

    private fun bindFavoriteView(
        holder: SwipeableHolder,
        favoriteListItem: FavoriteViewModel.Restaurant,
        onClick: () -> Unit
    ) {
        val favorite = favoriteListItem.favorite

        // The listener is replaced on every bind, so a recycled holder reports its current
        // favorite rather than an earlier one.
        holder.itemView.setOnClickListener {
            onClick()
        }

        val card: TakeawayFavoriteCardView = holder.itemView.findViewById(R.id.favoriteItemView)
        card.visibility = View.VISIBLE
        card.setLogo(favorite.logoURL)
        card.setName(favorite.name)
        card.setAddress(favorite.address)
        // joinToString separates with ", " by default, so cuisines ["Pizza", "Sushi"] display as
        // "Pizza, Sushi".
        card.setCuisines(favoriteListItem.cuisines.joinToString())

        // The accessibility description is built from the name and postcode, not from the
        // displayed address or cuisines.
        card.setCustomContentDescription(favorite.name, favorite.postcode)
    }

    override fun isItemSwipeable(adapterPosition: Int): Boolean {
        // Only restaurant rows can be swiped; address headers stay fixed.
        return getItem(adapterPosition) is FavoriteViewModel.Restaurant
    }

    /**
     * The swipe views are looked up by id on every access rather than cached, and all four ids
     * belong to the restaurant row layout.
     */
    class FavoriteViewHolder(itemView: View) : SwipeableHolder(itemView) {

        override val swipeableViewChild: View get() {
            return itemView.findViewById(R.id.favoriteItemView)
        }

        override val swipeableView: View get() {
            return itemView.findViewById(R.id.favoriteItemContainer)
        }

        override val deleteIcon: View get() {
            return itemView.findViewById(R.id.favoriteDeleteIcon)
        }

        override val backgroundViewActivated: View get() {
            return itemView.findViewById(R.id.favoriteDeleteBackgroundActivated)
        }
    }
}

/**
 * Items are the same when their item ids match.
 */
fun getDiffCallback() = object : DiffUtil.ItemCallback<FavoriteViewModel.FavoriteListItem>() {
    // Items are treated as the same row when their ids match, even if their contents changed.
    override fun areItemsTheSame(oldItem: FavoriteViewModel.FavoriteListItem, newItem: FavoriteViewModel.FavoriteListItem) =
        oldItem.itemId == newItem.itemId

    // equals decides whether a matched row must be rebound, so any difference equals detects
    // triggers onBindViewHolder.
    override fun areContentsTheSame(oldItem: FavoriteViewModel.FavoriteListItem, newItem: FavoriteViewModel.FavoriteListItem) =
        oldItem == newItem
}
