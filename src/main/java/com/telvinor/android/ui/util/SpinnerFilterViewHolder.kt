package com.telvinor.android.ui.util

import android.view.View
import android.widget.Spinner

class SpinnerFilterViewHolder(itemView: View) : FilterViewHolder(itemView) {
    /**
     * The item view must itself be a Spinner, otherwise the cast throws.
     */
    operator fun component1(): Spinner = itemView as Spinner
}
