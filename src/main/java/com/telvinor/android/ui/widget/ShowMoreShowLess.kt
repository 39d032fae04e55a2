/*
 * Switches between a show-more panel and a show-less panel from an inflated layout, keeping the
 * result in state. A tap on the whole view flips state, swaps which panel is visible, and reports
 * the new state to onShowMoreLessListener. setViewState applies a given state to the panels
 * without calling the listener.
 */
package com.telvinor.android.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.telvinor.android.ui.R

class ShowMoreShowLess : LinearLayout, View.OnClickListener {

    enum class STATE(val value: Int) {
        EXPANDED(0), COLLAPSED(1)
    }

    /**
     * Starts collapsed. Assigning it directly changes no visibility; setViewState is what keeps
     * the panels in step with it.
     */
    var state = STATE.COLLAPSED

    var onShowMoreLessListener: ((STATE) -> Unit)? = null

    constructor(context: Context?) : super(context) {
        // Each constructor inflates the layout into this view and makes the whole view its own
        // click target.
        LayoutInflater.from(getContext()).inflate(R.layout.takeaway_show_more_view, this)
        setOnClickListener(this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.takeaway_show_more_view, this)
        setOnClickListener(this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.takeaway_show_more_view, this)
        setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (state == STATE.EXPANDED) {
            state = STATE.COLLAPSED
            findViewById<ConstraintLayout>(R.id.parentShowMore).visibility = VISIBLE
            findViewById<ConstraintLayout>(R.id.parentShowLess).visibility = GONE
        } else {
            state = STATE.EXPANDED
            findViewById<ConstraintLayout>(R.id.parentShowMore).visibility = GONE
            findViewById<ConstraintLayout>(R.id.parentShowLess).visibility = VISIBLE
        }

        // Called after the panels are updated, so the listener sees the new state, for example
        // EXPANDED after a tap on a collapsed view.
        onShowMoreLessListener?.invoke(state)
    }

    /**
     * Unlike onClick, this sets an explicit state instead of toggling, and it does not call the
     * listener.
     */
    fun setViewState(value: STATE) {
        if (value == STATE.EXPANDED) {
            state = STATE.EXPANDED
            findViewById<ConstraintLayout>(R.id.parentShowMore).visibility = GONE
            findViewById<ConstraintLayout>(R.id.parentShowLess).visibility = VISIBLE
        } else {
            state = STATE.COLLAPSED
            findViewById<ConstraintLayout>(R.id.parentShowMore).visibility = VISIBLE
            findViewById<ConstraintLayout>(R.id.parentShowLess).visibility = GONE
        }
    }
}
