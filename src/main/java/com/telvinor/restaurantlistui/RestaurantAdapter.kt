/*
 * Binds restaurant rows, skeleton placeholders and section headers into a RecyclerView, and
 * answers sticky-header callbacks using the first section header in the list. The layout chosen in
 * getItemViewType is also the view type, so onCreateViewHolder inflates it directly. Each non-null
 * submitList stores that header's index and clears the once-only flag before the list is handed
 * on, and the header checks, title and getHeaderTitle all read that stored index.
 */
package com.telvinor.restaurantlistui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.telvinor.android.common.TextProvider
import com.telvinor.android.core.restaurantlist.RestaurantListCard
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.ui.util.HeaderItemDecoration
import com.telvinor.android.ui.widget.TakeawayRestaurantCardView
import java.util.Locale

class RestaurantAdapter(private val onClick: (Int, RestaurantListCard.Restaurant) -> Unit) :
    ListAdapter<RestaurantListCard, RestaurantViewHolder>(diffUtil), HeaderItemDecoration.SectionCallback {

    /**
     * Index of the first SectionHeader in the last non-null submitted list, or -1 when there is
     * none.
     */
    private var headerPosition: Int = -1

    /**
     * Set by the first hasSeenClosedRestaurant call that lands on the header, and cleared on each
     * non-null submit.
     */
    private var hasSeenClosedRestaurant: Boolean = false

    var clickable: Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RestaurantViewHolder =
        LayoutInflater.from(parent.context)
            .inflate(viewType, parent, false)
            .let(::RestaurantViewHolder)

    override fun onBindViewHolder(holder: RestaurantViewHolder, position: Int) {
        // Skeleton rows show only their layout and need no binding.
        when (val card = getItem(position)) {
            is RestaurantListCard.Skeleton -> Unit

            is RestaurantListCard.Restaurant -> with(holder.itemView) {
                val restaurantCard = findViewById<TakeawayRestaurantCardView>(R.id.restaurantCard)
                // The position and clickable are read when the click happens, so moves and
                // toggling it affect rows that are already bound.
                restaurantCard.setOnClickListener {
                    val currentPosition = holder.adapterPosition
                    // NO_POSITION means the holder has no current item, so the click is dropped.
                    if (clickable && currentPosition != RecyclerView.NO_POSITION) {
                        onClick(currentPosition, card)
                    }
                }
                restaurantCard.bindRestaurant(card)
            }

            is RestaurantListCard.SectionHeader -> with(holder.itemView as LinearLayout) {
                findViewById<TextView>(R.id.sectionHeaderTitle).text = getHeaderTitle()
            }
        }
    }

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is RestaurantListCard.Restaurant -> R.layout.row_restaurant
        is RestaurantListCard.Skeleton -> R.layout.row_restaurant_skeleton
        is RestaurantListCard.SectionHeader -> R.layout.row_section_header
    }

    override fun submitList(list: List<RestaurantListCard>?) {
        list?.also { resetHeaderData(it) }
        super.submitList(list)
    }

    /**
     * True only at the stored header index, so with the header at 5 only position 5 returns true.
     */
    override fun isSectionHeader(position: Int): Boolean = isValidPosition(position) &&
        isValidPosition(headerPosition) &&
        position == headerPosition

    /**
     * With the header at 5, positions 5 and later return true and positions 0 to 4 return false.
     */
    override fun shouldShowStickyHeader(position: Int): Boolean = isValidPosition(position) &&
        isValidPosition(headerPosition) &&
        position >= headerPosition

    /**
     * Returns true at most once per submitted list: with the header at 5, a call for 3 returns
     * false, a call for 5 returns true, and every later call returns false until the next submit.
     */
    fun hasSeenClosedRestaurant(position: Int): Boolean {
        if (hasSeenClosedRestaurant) {
            return false
        }
        hasSeenClosedRestaurant = isSectionHeader(position)
        return hasSeenClosedRestaurant
    }

    private fun resetHeaderData(list: List<RestaurantListCard>) {
        headerPosition = list.indexOfFirst { it is RestaurantListCard.SectionHeader }
        hasSeenClosedRestaurant = false
    }

    /**
     * The title is compared with the lowercased PICKUP constant name, and any other value,
     * including the empty title when there is no header, selects the delivery text.
     */
    override fun getHeaderTitle(): String = if (title == OrderMode.PICKUP.name.lowercase(Locale.getDefault())) {
        TextProvider.get("restaurants", "general", "closed_for_pickup")
    } else {
        TextProvider.get("restaurants", "general", "closed_for_delivery")
    }

    val title: String
        get() = if (isValidPosition(headerPosition)) {
            (getItem(headerPosition) as? RestaurantListCard.SectionHeader)
                ?.title
                ?.lowercase(Locale.getDefault())
                .orEmpty()
        } else {
            ""
        }

    /**
     * Rejects -1 and any position at or beyond itemCount.
     */
    private fun isValidPosition(position: Int): Boolean {
        return position < itemCount && position != -1
    }
}
