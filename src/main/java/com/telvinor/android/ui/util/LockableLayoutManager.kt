/*
 * Two flags, set from outside at any time, steer this manager. scrollEnabled gates both scroll
 * directions at the next scroll check. scrollUpOnChange makes the added, removed, moved and
 * whole-set callbacks end with a jump to position 0, after LinearLayoutManager has handled the
 * change.
 */
package com.telvinor.android.ui.util

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager whose scrolling can be switched off, and which can jump back to the top
 * whenever the adapter's content changes.
 */
open class LockableLayoutManager @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * True by default, so a new manager scrolls like a plain LinearLayoutManager until it is
     * locked.
     */
    private var scrollEnabled = true

    private var scrollUpOnChange = false

    fun setScrollEnabled(enabled: Boolean) {
        scrollEnabled = enabled
    }

    fun setScrollUpOnChange(enabled: Boolean) {
        scrollUpOnChange = enabled
    }

    /**
     * A vertical manager still answers false for horizontal through super, so the lock can only
     * narrow what the orientation allows.
     */
    override fun canScrollVertically(): Boolean = scrollEnabled && super.canScrollVertically()

    override fun canScrollHorizontally(): Boolean = scrollEnabled && super.canScrollHorizontally()

    override fun onItemsAdded(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) {
        super.onItemsAdded(recyclerView, positionStart, itemCount)
        scrollUpIfEnabled()
    }

    override fun onItemsRemoved(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) {
        super.onItemsRemoved(recyclerView, positionStart, itemCount)
        scrollUpIfEnabled()
    }

    override fun onItemsMoved(recyclerView: RecyclerView, from: Int, to: Int, itemCount: Int) {
        super.onItemsMoved(recyclerView, from, to, itemCount)
        scrollUpIfEnabled()
    }

    /**
     * Reached on whole data set changes. Range updates go to onItemsUpdated, which is not
     * overridden, so they never scroll up.
     */
    override fun onItemsChanged(recyclerView: RecyclerView) {
        super.onItemsChanged(recyclerView)
        scrollUpIfEnabled()
    }

    private fun scrollUpIfEnabled() {
        if (scrollUpOnChange) {
            // scrollToPosition records the target and requests a layout, so the jump lands on the
            // next layout pass, after the change has been applied.
            scrollToPosition(0)
        }
    }
}
