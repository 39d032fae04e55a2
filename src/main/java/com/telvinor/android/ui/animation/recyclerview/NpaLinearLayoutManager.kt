/*
 * A LockableLayoutManager that only disables predictive item animations; @JvmOverloads gives Java
 * callers the shorter constructors.
 */
package com.telvinor.android.ui.animation.recyclerview

import android.content.Context
import android.util.AttributeSet

import com.telvinor.android.ui.util.LockableLayoutManager

class NpaLinearLayoutManager @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LockableLayoutManager(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * False makes RecyclerView skip its pre-layout pass for item animations.
     */
    override fun supportsPredictiveItemAnimations(): Boolean = false
}
