package com.telvinor.android.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets

import androidx.recyclerview.widget.RecyclerView

class BottomInsetRecyclerView : RecyclerView {
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)

    /**
     * Left, right and bottom system-window insets are added to the existing padding, and top is
     * left alone. The same insets are returned unconsumed.
     */
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        setPadding(
            paddingLeft + insets.systemWindowInsetLeft,
            paddingTop,
            paddingRight + insets.systemWindowInsetRight,
            paddingBottom + insets.systemWindowInsetBottom
        )
        return insets
    }
}
