package com.telvinor.android.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets

import androidx.recyclerview.widget.RecyclerView

class BottomInsetRecyclerView : RecyclerView {
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)

    private val basePaddingLeft = paddingLeft
    private val basePaddingRight = paddingRight
    private val basePaddingBottom = paddingBottom

    /**
     * Left, right and bottom system-window insets are added to the padding the view was created with, and top is
     * left alone. The same insets are returned unconsumed.
     */
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        setPadding(
            basePaddingLeft + insets.systemWindowInsetLeft,
            paddingTop,
            basePaddingRight + insets.systemWindowInsetRight,
            basePaddingBottom + insets.systemWindowInsetBottom
        )
        return insets
    }
}
