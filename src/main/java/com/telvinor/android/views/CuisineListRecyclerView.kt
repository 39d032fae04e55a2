package com.telvinor.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import androidx.recyclerview.widget.RecyclerView

/**
 * CuisineListRecyclerView add the system insets to its padding.
 * CuisineListRecyclerView will get the size of the status / navigation bar drawn above the content
 * and increase its padding properties by it.
 */
class CuisineListRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private val basePaddingLeft = paddingLeft
    private val basePaddingTop = paddingTop
    private val basePaddingRight = paddingRight
    private val basePaddingBottom = paddingBottom

    /**
     * Each call adds the system window insets to the padding set at creation, e.g. padding
     * 16 with a 24 status bar gives top 40.
     */
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        setPadding(
            basePaddingLeft + insets.systemWindowInsetLeft,
            basePaddingTop + insets.systemWindowInsetTop,
            basePaddingRight + insets.systemWindowInsetRight,
            basePaddingBottom + insets.systemWindowInsetBottom
        )
        // The insets are returned unconsumed, so they stay available to other views.
        return insets
    }
}
