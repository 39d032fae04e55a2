/*
 * An ItemTouchHelper callback for swiping rows. onMove always returns false, so no row is ever
 * reordered. The listener decides per row whether it can be swiped. For SwipeableHolder rows,
 * drawing and clearing act on swipeableView alone; other holders fall back to SimpleCallback for
 * those steps. During a swipe each drawn frame reports the horizontal distance, and a finished
 * swipe is passed on with the adapter position read at that moment.
 */
package com.telvinor.android.ui.util

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.telvinor.android.ui.adapter.SwipeableHolder
import kotlin.math.abs

/**
 * Moves only the holder's swipeable view, so the delete background stays in place, and reports
 * the drag and the swipe to the [listener].
 */
class SwipeableItemTouchHelper(
    dragDirs: Int,
    swipeDirs: Int,
    private val listener: RecyclerItemTouchHelperListener
) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

    interface RecyclerItemTouchHelperListener {
        fun onDragging(viewHolder: RecyclerView.ViewHolder, position: Int, offset: Float)

        fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, position: Int)

        fun isItemSwipeable(adapterPosition: Int): Boolean
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    /**
     * NO_POSITION means the holder has no current adapter position; returning 0 then blocks the
     * swipe, as does a false from isItemSwipeable. Otherwise super gives the swipeDirs passed to
     * the constructor.
     */
    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val position = viewHolder.adapterPosition
        return if (position != RecyclerView.NO_POSITION && listener.isItemSwipeable(position)) {
            super.getSwipeDirs(recyclerView, viewHolder)
        } else {
            0
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The position is read only when the swipe completes and can be NO_POSITION if the adapter
        // changed meanwhile, so the listener has to check it.
        listener.onSwiped(viewHolder, direction, viewHolder.adapterPosition)
    }

    /**
     * Only SwipeableHolder rows react, and super is not called. The null holder sent when a
     * gesture ends does nothing.
     */
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        (viewHolder as? SwipeableHolder)?.let { getDefaultUIUtil().onSelected(it.swipeableView) }
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val holder = viewHolder as? SwipeableHolder
        if (holder == null) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            return
        }
        // The default UI util translates only swipeableView by dX and dY, so the item view and the
        // background drawn behind it stay in place.
        getDefaultUIUtil().onDraw(c, recyclerView, holder.swipeableView, dX, dY, actionState, isCurrentlyActive)
        // Only swipes are reported, with abs(dX): a 120 px swipe to the left and one to the right
        // both give 120.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            listener.onDragging(viewHolder, viewHolder.adapterPosition, abs(dX))
        }
    }

    override fun onChildDrawOver(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder?,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val holder = viewHolder as? SwipeableHolder
        if (holder == null) {
            super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            return
        }
        getDefaultUIUtil().onDrawOver(c, recyclerView, holder.swipeableView, dX, dY, actionState, isCurrentlyActive)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        val holder = viewHolder as? SwipeableHolder
        if (holder == null) {
            super.clearView(recyclerView, viewHolder)
            return
        }
        // Resets the swipeableView moved during the gesture; the item view itself was never
        // translated, so nothing else needs undoing.
        getDefaultUIUtil().clearView(holder.swipeableView)
    }
}
