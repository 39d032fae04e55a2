package com.telvinor.android.activity.content

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil

import com.telvinor.android.core.restaurantlist.FilterPageListItem
import com.telvinor.android.core.restaurantlist.FilterPageListTitle

val filterDiffCallback = object : DiffUtil.ItemCallback<FilterPageListItem>() {
    // Items of the same class match; titles also need equal filterClass, others compare null to
    // null.
    override fun areItemsTheSame(oldItem: FilterPageListItem, newItem: FilterPageListItem) = oldItem.javaClass == newItem.javaClass && (oldItem as? FilterPageListTitle)?.filterClass == (newItem as? FilterPageListTitle)?.filterClass
    // Never equal, so every matched item is rebound on each new list.
    override fun areContentsTheSame(oldItem: FilterPageListItem, newItem: FilterPageListItem) = false
}

// Fades the counter out, swaps the text and fades it back in when it changes
fun TextView.setCounterText(counter: Int?) {
    // Null clears the counter; 3 becomes "(3)".
    val text = if (counter != null) "($counter)" else ""
    // The tag keeps the latest requested text, so repeat calls skip the animation even mid-fade.
    if (tag != text) {
        tag = text
        animate().alpha(0f).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                setText(text)
                // Listener removed so ending the fade-in does not set the text again.
                animate().alpha(1f).setListener(null).setDuration(150).start()
            }
        }).setDuration(200).start()
    }
}
