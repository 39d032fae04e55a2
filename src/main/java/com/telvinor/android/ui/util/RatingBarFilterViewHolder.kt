package com.telvinor.android.ui.util

import android.view.View
import com.telvinor.android.ui.widget.TakeawayRatingBar

class RatingBarFilterViewHolder(itemView: View) : FilterViewHolder(itemView) {
    /**
     * The item view must itself be a TakeawayRatingBar, otherwise the cast throws.
     */
    operator fun component1(): TakeawayRatingBar = itemView as TakeawayRatingBar
}
