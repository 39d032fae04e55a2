/*
 * Shows a string as a collapsible paragraph made of two stacked child text views: the collapsed
 * one holds a cut-off prefix followed by an ellipsis and an expand label, and the expanded one
 * holds the full text followed by a collapse label. The init block reads the styling attributes
 * once. setExpandCollapseTexts must run before setText, because setText reads expandText. Tapping
 * a child animates the expanded view's height between 0 and its measured height. onMeasure sizes
 * the widget to whichever child matches isTextViewExpanded, so its height follows the state flag
 * that the animation listeners flip.
 */
package com.telvinor.android.ui.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.telvinor.android.ui.R

import kotlin.math.max

class TakeawayExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) :
    LinearLayout(context, attrs, defStyle) {

    /**
     * Called once each expand or collapse animation ends, with true after expanding and false
     * after collapsing.
     */
    var expandCollapseListener: ((Boolean) -> Unit)? = null

    /**
     * The ellipsis, a space and the expand label. It is appended to the truncated text and also
     * counted in setText's length threshold.
     */
    private lateinit var expandText: String
    private lateinit var collapseText: String
    private var isTextViewExpanded: Boolean = false
    /**
     * Set while an expand animation runs, so that repeated taps do not start a second animation.
     */
    private var isExpandAnimating: Boolean = false
    @ColorInt
    private var ellipsisColor: Int = 0
    @FontRes
    private var expandCollapseTextFontFamily: Int = 0
    /**
     * The number of leading characters kept in the collapsed view when the text is long enough to
     * truncate.
     */
    private var collapsedViewMaxChars: Int = 0

    init {
        // Inflates the two child text views into this layout; every findViewById below depends on
        // this.
        LayoutInflater.from(context).inflate(R.layout.takeaway_expandable_view, this)

        context.theme?.let { theme ->
            theme.obtainStyledAttributes(
                attrs,
                R.styleable.TakeawayExpandableTextView,
                0, 0
            )?.apply {
                try {
                    // Without the attribute, the ellipsis colour defaults to the collapsed child's
                    // current default text colour.
                    ellipsisColor = getColor(
                        R.styleable.TakeawayExpandableTextView_ellipsisColor,
                        findViewById<TakeawayTextView>(R.id.textViewCollapsed).textColors.defaultColor
                    )

                    val textSize =
                        getDimension(
                            R.styleable.TakeawayExpandableTextView_textSize,
                            findViewById<TakeawayTextView>(R.id.textViewCollapsed).textSize
                        )
                    // The size is applied in pixels to both children so that they wrap the same
                    // text at the same line breaks.
                    findViewById<TakeawayTextView>(R.id.textViewCollapsed)
                        .setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                    findViewById<TakeawayTextView>(R.id.textViewExpanded)
                        .setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

                    val fontId =
                        getResourceId(R.styleable.TakeawayExpandableTextView_fontFamilyReference, 0)

                    // If the font cannot be loaded, the error is logged and both children keep the
                    // typeface from the layout.
                    try {
                        val font = ResourcesCompat.getFont(context, fontId)

                        findViewById<TakeawayTextView>(R.id.textViewCollapsed).typeface = font
                        findViewById<TakeawayTextView>(R.id.textViewExpanded).typeface = font
                    } catch (e: RuntimeException) {
                        Log.e(
                            "ExpandableTextView",
                            "font is not found",
                            e
                        )
                    }
                    expandCollapseTextFontFamily =
                        getResourceId(
                            R.styleable.TakeawayExpandableTextView_expandCollapseTextFontFamilyReference,
                            R.font.robotoslab_regular
                        )
                    collapsedViewMaxChars = getInteger(
                        R.styleable.TakeawayExpandableTextView_collapsedViewMaxChars,
                        resources.getInteger(R.integer.max_chars_expandable_text_view)
                    )

                } finally {
                    // Recycling in finally releases the TypedArray even if reading an attribute
                    // throws.
                    recycle()
                }
            }
        }
    }

    @SuppressLint("SwitchIntDef")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        var contentWidth = MeasureSpec.getSize(widthMeasureSpec)
        var contentHeight = MeasureSpec.getSize(heightMeasureSpec)

        // Children are measured first so that each child's text layout matches the current width
        // before its height is read below.
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // The height is the full text height of the child that is currently shown. During an
        // animation, this is the collapsed child until expand finishes.
        contentHeight = getTextViewHeight(
            if (!isTextViewExpanded) {
                findViewById(R.id.textViewCollapsed)
            } else {
                findViewById(R.id.textViewExpanded)
            }
        )

        if (widthMode == MeasureSpec.AT_MOST) {
            // wrap to the wider of the two text views
            val size1 =
                findViewById<TakeawayTextView>(R.id.textViewCollapsed).measuredWidth

            val size2 =
                findViewById<TakeawayTextView>(R.id.textViewExpanded).measuredWidth

            contentWidth = max(size1, size2)
        }

        // The height mode is not consulted, so the widget always reports the text height of the
        // current child.
        setMeasuredDimension(contentWidth, contentHeight)
    }

    private fun getTextViewHeight(textView: TextView): Int {
        // getLineTop(lineCount) gives the bottom of the last line, which is the height of all the
        // text, and the compound paddings are added around it.
        return textView.layout.getLineTop(textView.lineCount) +
            (textView.compoundPaddingTop + textView.compoundPaddingBottom)
    }

    fun setExpandCollapseTexts(textExpand: String, textCollapse: String) {
        // Produces, for example, "… more" from "more". Its length, 6 here, enters setText's
        // threshold.
        this.expandText = "${getDefaultEllipsis()} $textExpand"
        // leading whitespace separates the collapse text from the content
        this.collapseText = " $textCollapse"
    }

    fun setText(value: String?) {
        // Every new value starts in the collapsed state, whatever the state was before.
        isTextViewExpanded = false
        // Null or blank text hides the whole widget and clears both children, so no stale text
        // remains if it is shown again.
        if (value.isNullOrBlank()) {
            this.visibility = View.GONE
            findViewById<TakeawayTextView>(R.id.textViewCollapsed).text = null
            findViewById<TakeawayTextView>(R.id.textViewExpanded).text = null
            return
        }

        this.visibility = View.VISIBLE
        findViewById<TakeawayTextView>(R.id.textViewCollapsed).visibility = View.VISIBLE
        findViewById<TakeawayTextView>(R.id.textViewExpanded).visibility = View.GONE

        // Truncation only happens when it saves more than the added label. For example, with 100
        // max chars and a 6-character expandText, the limit is 111: a 112-character value is cut
        // to 100 characters plus the label, and a 111-character value is shown whole.
        if (value.length > collapsedViewMaxChars + expandText.length + 5) {
            setCollapsedText(value)
            setExtendedText(value)
        } else {
            // Short text is shown whole with no labels, and the click listeners are removed so
            // that tapping does nothing.
            findViewById<TakeawayTextView>(R.id.textViewCollapsed).text = value
            findViewById<TakeawayTextView>(R.id.textViewExpanded).text = null
            findViewById<TakeawayTextView>(R.id.textViewCollapsed).setOnClickListener(null)
            findViewById<TakeawayTextView>(R.id.textViewExpanded).setOnClickListener(null)
        }
    }

    private fun setCollapsedText(value: String) {
        val displayText = SpannableStringBuilder()

        val expandTextSpannable = SpannableString(expandText)
        // If no font is returned, the label is appended without the colour and font span.
        val font = ResourcesCompat.getFont(context, expandCollapseTextFontFamily)

        font?.let {
            val customSpannable =
                TakeawayForegroundColorSpan(ellipsisColor, it)

            // The span starts after the one-character ellipsis, so the ellipsis keeps the normal
            // text colour and only the space and the label are styled.
            expandTextSpannable.setSpan(
                customSpannable,
                getDefaultEllipsis().toString().length,
                expandText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Takes exactly collapsedViewMaxChars characters, which may split a word.
        findViewById<TakeawayTextView>(R.id.textViewCollapsed).text = displayText
            .append(value.substring(0, collapsedViewMaxChars))
            .append(expandTextSpannable)

        findViewById<TakeawayTextView>(R.id.textViewCollapsed).setOnClickListener {
            expand()
        }
    }

    private fun setExtendedText(value: String) {
        val displayText = SpannableStringBuilder()

        val collapseTextSpannable = SpannableString(collapseText)
        val font = ResourcesCompat.getFont(context, expandCollapseTextFontFamily)

        font?.let {
            val customSpannable =
                TakeawayForegroundColorSpan(ellipsisColor, it)

            // The whole collapse text, including its leading space, is styled.
            collapseTextSpannable.setSpan(
                customSpannable,
                0,
                collapseText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        findViewById<TakeawayTextView>(R.id.textViewExpanded).text = displayText
            .append(value)
            .append(collapseTextSpannable)

        findViewById<TakeawayTextView>(R.id.textViewExpanded).setOnClickListener {
            collapse()
        }
    }

    private fun expand() {
        // Ignored when already expanded or when an expand animation is running.
        if (isTextViewExpanded || isExpandAnimating) return
        isExpandAnimating = true
        findViewById<TakeawayTextView>(R.id.textViewExpanded).visibility = VISIBLE
        // Measures the expanded child at this widget's exact width with unbounded height, to find
        // the full height it will reach.
        findViewById<TakeawayTextView>(R.id.textViewExpanded).measure(
            MeasureSpec.makeMeasureSpec(this.width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(
                0,
                MeasureSpec.UNSPECIFIED
            )
        )
        val supposedHeight = findViewById<TakeawayTextView>(R.id.textViewExpanded).measuredHeight
        // Grows the expanded child's height from 0 to that full height over 200 ms.
        val valueAnimator = slideAnimator(0, supposedHeight).apply {
            interpolator = FastOutSlowInInterpolator()
            duration = 200
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                // The collapsed child stays visible until the animation ends, and only then do the
                // state and the listener change.
                findViewById<TakeawayTextView>(R.id.textViewCollapsed).visibility = GONE
                isTextViewExpanded = true
                isExpandAnimating = false
                expandCollapseListener?.invoke(isTextViewExpanded)
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        })
        valueAnimator.start()
    }

    private fun collapse() {
        if (!isTextViewExpanded) return
        findViewById<TakeawayTextView>(R.id.textViewCollapsed).visibility = VISIBLE
        // INVISIBLE rather than GONE keeps the expanded child's space while its current height is
        // read and animated down.
        findViewById<TakeawayTextView>(R.id.textViewExpanded).visibility = INVISIBLE
        val finalHeight =
            findViewById<TakeawayTextView>(R.id.textViewExpanded).height

        // Shrinks from the current height to 0 and then removes the child with GONE, leaving its
        // height at 0 for the next expand.
        val valueAnimator = slideAnimator(finalHeight, 0).apply {
            interpolator = FastOutSlowInInterpolator()
            duration = 200
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {
                findViewById<TakeawayTextView>(R.id.textViewExpanded).visibility = GONE
                isTextViewExpanded = false
                expandCollapseListener?.invoke(isTextViewExpanded)
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationRepeat(animator: Animator) {

            }
        })
        valueAnimator.start()
    }

    /**
     * Performs an animation on the expanded TextView from start value to end value
     */
    private fun slideAnimator(start: Int, end: Int): ValueAnimator {
        val animator = ValueAnimator.ofInt(start, end)
        // Each frame writes the animated value into the expanded child's layout height.
        // Reassigning layoutParams makes the new height take effect.
        animator.addUpdateListener { valueAnimator -> // Update Height
            val value = valueAnimator.animatedValue as Int
            val layoutParams =
                findViewById<TakeawayTextView>(R.id.textViewExpanded).layoutParams
            layoutParams.height = value
            findViewById<TakeawayTextView>(R.id.textViewExpanded).layoutParams = layoutParams
        }
        return animator
    }

    private fun getDefaultEllipsis(): Char {
        return '…'
    }
}
