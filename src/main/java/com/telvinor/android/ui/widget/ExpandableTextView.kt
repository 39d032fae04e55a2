/*
 * Holds the same text in a collapsed view and a full view, plus an icon. setText fills both and,
 * after the next layout, marks the text expandable only if the collapsed copy's first line is
 * ellipsized, then reapplies the stored state. expand and collapse go through setExpanded, which
 * records the state, notifies the listener and shows or hides the full view, animating only an
 * expand.
 */
package com.telvinor.android.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.telvinor.android.ui.R

class ExpandableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Last requested state; it outlives setText, so new text reopens the same way if it is still
     * expandable.
     */
    private var expanded = false
    /**
     * False until a layout finds the collapsed copy ellipsized.
     */
    var expandable = false
        private set
    /**
     * Called on every setExpanded, even when the state does not change, before any view is
     * touched.
     */
    var onExpandedChangedListener: ((Boolean) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.expandable_textview, this)
    }

    fun setText(text: Spanned?) {
        if (text.isNullOrBlank()) {
            visibility = GONE
            return
        }

        visibility = VISIBLE
        val expandedTextView = findViewById<TextView>(R.id.expandableViewExpanded)
        // Same text as shown: nothing is re-measured and the state is kept.
        if (text == expandedTextView.text) {
            return
        }

        expandedTextView.text = text
        val collapsedTextView = findViewById<TextView>(R.id.expandableViewCollapsed)
        collapsedTextView.text = text
        // The collapsed view's text layout exists only after layout, so the check waits for one
        // pass and then removes its listener. A null layout counts as not expandable.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)

                val collapsed = findViewById<TextView>(R.id.expandableViewCollapsed)
                val ellipsisCount = collapsed.layout?.getEllipsisCount(0)
                expandable = ellipsisCount != null && ellipsisCount > 0
                findViewById<ImageView>(R.id.expandableViewIcon).visibility =
                    if (expandable) VISIBLE else GONE

                // Text that fits is always shown expanded, whatever the stored flag; neither path
                // animates.
                if (!expanded && expandable) {
                    collapse(false)
                } else {
                    expand(false)
                }
            }
        })
    }

    fun expand(animate: Boolean) {
        setExpanded(true, animate)
    }

    fun collapse(animate: Boolean) {
        setExpanded(false, animate)
    }

    private fun setExpanded(expanded: Boolean, animate: Boolean) {
        this.expanded = expanded
        onExpandedChangedListener?.invoke(expanded)
        if (expanded) {
            if (animate) {
                val expandedTextView = findViewById<TextView>(R.id.expandableViewExpanded)
                // Only a hidden full view starts the animation, so repeated calls don't restart
                // it.
                if (expandedTextView.visibility != View.GONE) {
                    return
                }
                findViewById<TextView>(R.id.expandableViewExpanded).visibility = View.VISIBLE
                // Measured at this view's exact width with unbounded height to get the full text
                // height as the target.
                findViewById<TextView>(R.id.expandableViewExpanded).measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
                        0, View.MeasureSpec.UNSPECIFIED
                    )
                )
                // Over 250 ms the height grows from 0 to that target while the collapsed copy and
                // icon fade as 1 minus the fraction, so a fraction of 0.25 gives alpha 0.75. The
                // height ends fixed at the target.
                ValueAnimator.ofInt(0, findViewById<TextView>(R.id.expandableViewExpanded).measuredHeight).apply {
                    addUpdateListener { animator ->
                        val value = animator.animatedValue as Int
                        val params = findViewById<TextView>(R.id.expandableViewExpanded).layoutParams
                        params.height = value
                        findViewById<TextView>(R.id.expandableViewExpanded).layoutParams = params
                        val alpha = 1f - animator.animatedFraction
                        findViewById<TextView>(R.id.expandableViewCollapsed).alpha = alpha
                        findViewById<ImageView>(R.id.expandableViewIcon).alpha = alpha
                    }
                    interpolator = FastOutSlowInInterpolator()
                    duration = 250
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            findViewById<ImageView>(R.id.expandableViewIcon).visibility = GONE
                        }
                    })
                }.start()
            } else {
                findViewById<TextView>(R.id.expandableViewExpanded).visibility = VISIBLE
                // The height is changed in place, so requestLayout is needed to apply it.
                findViewById<TextView>(R.id.expandableViewExpanded).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                findViewById<TextView>(R.id.expandableViewExpanded).requestLayout()
                findViewById<TextView>(R.id.expandableViewCollapsed).alpha = 0f
                findViewById<ImageView>(R.id.expandableViewIcon).alpha = 0f
                findViewById<ImageView>(R.id.expandableViewIcon).visibility = GONE
            }
        } else {
            // Collapsing never animates; the full view goes to height 0 and GONE, which is the
            // state the animated expand checks for.
            findViewById<ImageView>(R.id.expandableViewIcon).visibility = if (expandable) VISIBLE else GONE
            findViewById<TextView>(R.id.expandableViewCollapsed).alpha = 1f
            findViewById<ImageView>(R.id.expandableViewIcon).alpha = 1f
            val view = findViewById<TextView>(R.id.expandableViewExpanded)
            val params = view.layoutParams
            params.height = 0
            view.layoutParams = params
            view.visibility = GONE
        }
    }
}
