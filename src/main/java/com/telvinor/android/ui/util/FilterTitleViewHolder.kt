/*
 * A filter row whose whole item view is a TextView, cast on each component1 call.
 */
package com.telvinor.android.ui.util

import android.view.View
import android.widget.TextView

class FilterTitleViewHolder(itemView: View) : FilterViewHolder(itemView) {
    operator fun component1(): TextView = itemView as TextView
}
