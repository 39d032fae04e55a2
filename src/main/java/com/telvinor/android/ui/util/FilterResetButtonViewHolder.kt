/*
 * A filter row whose whole item view is a Button, cast on each component1 call.
 */
package com.telvinor.android.ui.util

import android.view.View
import android.widget.Button

class FilterResetButtonViewHolder(itemView: View) : FilterViewHolder(itemView) {
    operator fun component1(): Button = itemView as Button
}
