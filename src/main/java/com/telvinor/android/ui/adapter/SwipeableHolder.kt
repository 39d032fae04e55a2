/*
 * Declares the views a swipeable row exposes so the adapter can animate its icon, background and
 * content.
 */
package com.telvinor.android.ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class SwipeableHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract val swipeableView: View

    abstract val swipeableViewChild: View

    abstract val backgroundViewActivated: View

    abstract val deleteIcon: View
}
