/*
 * Binds one swipeable basket row to its views: the product view that moves, its container, the
 * delete icon and the activated delete background, each looked up by id in itemView. Every
 * property access repeats the findViewById lookup, because none of the views is cached.
 */
package com.telvinor.android.activity.basket

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.telvinor.android.R
import com.telvinor.android.ui.adapter.SwipeableHolder
import com.telvinor.android.ui.widget.TakeawayBasketProductView

class BasketViewHolder(itemView: View) : SwipeableHolder(itemView) {

    override val swipeableViewChild: View
        get() = itemView.findViewById<TakeawayBasketProductView>(R.id.basketProductView)
    override val swipeableView: View
        get() = itemView.findViewById<FrameLayout>(R.id.basketProductContainer)
    override val deleteIcon: View
        get() = itemView.findViewById<ImageView>(R.id.basketDeleteIcon)

    override val backgroundViewActivated: View
        get() = itemView.findViewById<FrameLayout>(R.id.basketDeleteBackgroundActivated)
}
