/*
 * A filter row with a checkbox, a label and a counter, exposed as component1 to component3 so a
 * holder can be destructured into the three views. Each component runs a fresh findViewById on the
 * item view.
 */
package com.telvinor.android.ui.util

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import com.telvinor.android.ui.R
import com.telvinor.android.ui.widget.TakeawayTextView

class CheckboxFilterViewHolder(itemView: View) : FilterViewHolder(itemView) {
    operator fun component1() = itemView.findViewById<AppCompatCheckBox>(R.id.filterCheckbox)

    operator fun component2() = itemView.findViewById<TakeawayTextView>(R.id.filterCheckboxLabel)

    operator fun component3() = itemView.findViewById<TakeawayTextView>(R.id.filterCheckboxCounter)
}
