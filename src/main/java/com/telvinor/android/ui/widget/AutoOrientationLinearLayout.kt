/*
 * Lays children out in a row, then after the next layout pass stacks them vertically if any child
 * sits below its own top margin.
 */
package com.telvinor.android.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.LinearLayout

class AutoOrientationLinearLayout @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        recalculate()
    }

    fun recalculate() {
        // The listener removes itself, so each call checks once, starting again from a row.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (children.any { v -> v.top > v.marginLayoutParams.topMargin }) {
                    orientation = VERTICAL
                }
            }
        })
        orientation = HORIZONTAL
    }
}
