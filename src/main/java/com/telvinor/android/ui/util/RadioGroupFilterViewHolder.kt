package com.telvinor.android.ui.util

import android.view.View
import android.widget.RadioGroup

class RadioGroupFilterViewHolder(itemView: View) : FilterViewHolder(itemView) {
    /**
     * The item view must itself be a RadioGroup, otherwise the cast throws.
     */
    operator fun component1(): RadioGroup = itemView as RadioGroup
}
