package com.telvinor.android.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.FrameLayout

/**
 * A FrameLayout that does not consume window insets.
 */
class UnconsumedInsetFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        fitsSystemWindows = true
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        // super applies the insets to this view; returning the original insets instead of super's
        // result leaves them for later views.
        super.onApplyWindowInsets(insets)
        // Do not consume insets.
        return insets
    }
}
