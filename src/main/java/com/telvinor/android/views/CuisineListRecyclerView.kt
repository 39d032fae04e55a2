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

    /**
     * Each call adds the system window insets to whatever padding is currently set, e.g. padding
     * 16 with a 24 status bar gives top 40.
     */
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        setPadding(
            paddingLeft + insets.systemWindowInsetLeft,
            paddingTop + insets.systemWindowInsetTop,
            paddingRight + insets.systemWindowInsetRight,
            paddingBottom + insets.systemWindowInsetBottom
        )
        // The insets are returned unconsumed, so they stay available to other views.
        return insets
    }
}
