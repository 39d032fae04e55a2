/*
 * Exposes the radio button, label and counter of a radio filter row through component functions,
 * so a binder can destructure the holder in one line.
 */
package com.telvinor.android.ui.util

import android.view.View
import androidx.appcompat.widget.AppCompatRadioButton
import com.telvinor.android.ui.R
import com.telvinor.android.ui.widget.TakeawayTextView

class RadioFilterViewHolder(itemView: View) : FilterViewHolder(itemView) {
    /**
     * Enables val (button, label, counter) = holder; each component runs findViewById again.
     */
    operator fun component1() = itemView.findViewById<AppCompatRadioButton>(R.id.filterRadioButton)

    operator fun component2() = itemView.findViewById<TakeawayTextView>(R.id.filterRadioLabel)

    operator fun component3() = itemView.findViewById<TakeawayTextView>(R.id.filterRadioCounter)
}
