package com.telvinor.android.ui.util

import android.graphics.Canvas
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telvinor.android.ui.R
import com.telvinor.android.ui.widget.TakeawayTextView
import com.telvinor.android.ui.widget.setTextStyle

/**
 * Draws a copy of the section header at the top of the list once the header row has scrolled
 * past. While the copy is shown, the app bar's elevation is hidden so the two read as one bar.
 */
class HeaderItemDecoration(
    private val sectionCallback: SectionCallback,
    private val scrollListener: AppBarElevationScrollListener
) : RecyclerView.ItemDecoration() {

    interface SectionCallback {
        fun isSectionHeader(position: Int): Boolean

        fun shouldShowStickyHeader(position: Int): Boolean

        fun getHeaderTitle(): String
    }

    private var headerView: TextView? = null

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val topChild = parent.getChildAt(0)
        val topPosition = topChild?.let { parent.getChildAdapterPosition(it) } ?: RecyclerView.NO_POSITION
        if (topPosition == RecyclerView.NO_POSITION || !sectionCallback.shouldShowStickyHeader(topPosition)) {
            scrollListener.showElevation()
            return
        }
        // The header row itself at the top still below the list's top edge needs no copy.
        if (sectionCallback.isSectionHeader(topPosition) && topChild.top >= 0) {
            scrollListener.showElevation()
            return
        }

        scrollListener.hideElevation()
        val header = getHeaderView(parent)
        header.text = sectionCallback.getHeaderTitle()
        fixLayoutSize(parent, header)

        c.save()
        header.draw(c)
        c.restore()
    }

    private fun getHeaderView(parent: RecyclerView): TextView =
        headerView ?: TakeawayTextView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val padding = resources.getDimensionPixelSize(R.dimen.medium)
            setPadding(padding, padding / 2, padding, padding / 2)
            setBackgroundResource(android.R.color.white)
            setTextColor(ContextCompat.getColor(context, R.color.brownish_grey))
            setTextStyle(Typeface.BOLD)
        }.also { headerView = it }

    /**
     * The header is never attached to the list, so it is measured and laid out here at the list's
     * width.
     */
    private fun fixLayoutSize(parent: ViewGroup, view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        val childWidthSpec = ViewGroup.getChildMeasureSpec(
            widthSpec,
            parent.paddingLeft + parent.paddingRight,
            view.layoutParams.width
        )
        val childHeightSpec = ViewGroup.getChildMeasureSpec(
            heightSpec,
            parent.paddingTop + parent.paddingBottom,
            view.layoutParams.height
        )

        view.measure(childWidthSpec, childHeightSpec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }
}
