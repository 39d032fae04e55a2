package com.telvinor.restaurantlistui

import androidx.recyclerview.widget.DiffUtil
import com.telvinor.android.core.restaurantlist.RestaurantListCard

val diffUtil = object : DiffUtil.ItemCallback<RestaurantListCard>() {
    // A restaurant keeps its row across lists; headers and skeletons only match themselves.
    override fun areItemsTheSame(oldItem: RestaurantListCard, newItem: RestaurantListCard) =
            if (oldItem is RestaurantListCard.Restaurant && newItem is RestaurantListCard.Restaurant) oldItem.id == newItem.id
            else oldItem == newItem

    override fun areContentsTheSame(oldItem: RestaurantListCard, newItem: RestaurantListCard) = oldItem == newItem
}
