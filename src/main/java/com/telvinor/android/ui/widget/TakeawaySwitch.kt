package com.telvinor.android.ui.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.AbsSavedState
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.telvinor.android.ui.R

import kotlinx.android.synthetic.main.ordermode_switch.view.*

import kotlin.math.max
import kotlin.math.min

/**
 * Custom view that implements a sliding switch with two states. Handles all animations and state. Has one instance
 * variable for the fraction, the interval [0,1], representing the location of the switch. The X-value of the first
 * state is 0 and 1 for the second. We have two text items that will fade in and out alongside the sliding switch.
 * We create ValueAnimators in order to smoothly transition between states. XML attributes allow for different text
 * items to be displayed and you may set the state to be one of the two saved. The logic behind the text translating
 * with the slider is that the fraction specifies exactly where the location of the slider is specifically. We can simply
 * x-translate the text based on the fraction itself.
 */
class TakeawaySwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class State {
        STATE_1, STATE_2
    }

    /**
     * Fraction in the interval [0,1] representing the location of the slider. Also doubles as X-translation for the text
     * values.
     */
    var fraction = 0f
        private set(value) {
            val constrainedValue = min(1f, max(0f, value))

            field = constrainedValue

            handle.translationX = handleTrackWidth * constrainedValue
            // With the factor 2 the labels cross-fade around the midpoint: at 0 label one is 1 and
            // label two is -1, at 0.5 both are 0, and at 1 label one is -1 and label two is 1. The
            // two labels are never both partly visible.
            textState1.alpha = 1 - ALPHA_ANIMATION_FACTOR * constrainedValue
            textState2.alpha = (ALPHA_ANIMATION_FACTOR * constrainedValue + 1) - ALPHA_ANIMATION_FACTOR
            // Label one slides left off the track while label two slides in from textTrackWidth to
            // 0, so both move with the handle.
            textState1.translationX = -1 * constrainedValue * textTrackWidth
            textState2.translationX = (1 - constrainedValue) * textTrackWidth

            // This fires on every assignment, including animator frames and each onMeasure pass,
            // not only on user drags.
            onSlideListener?.invoke(constrainedValue)
        }

    var onSlideListener: ((Float) -> Unit)? = null

    var onStateChangeListener: ((State) -> Unit)? = null

    /**
     * This is a pixel distance, compared against raw touch deltas on release.
     */
    val SLIDE_THRESHOLD = context.resources.getDimensionPixelSize(R.dimen.ordermode_switch_slide_threshold)

    private var handleTrackWidth = 0
    private var textTrackWidth = 0

    private var _state: State = State.STATE_1

    val state: State
        get() = _state

    var state1Text: String
        get() = textState1.text.toString()
        set(value) {
            textState1.text = value
        }

    var state2Text: String
        get() = textState2.text.toString()
        set(value) {
            textState2.text = value
        }

    companion object {
        const val ANIMATION_DURATION = 500L
        const val ALPHA_ANIMATION_FACTOR = 2.0f
    }

    init {
        setBackgroundResource(R.drawable.ordermode_switch_background)

        LayoutInflater.from(context).inflate(R.layout.ordermode_switch, this)

        context.theme?.let {
            val typedArray: TypedArray? = it.obtainStyledAttributes(attrs, R.styleable.TakeawaySwitch, 0, 0)
            typedArray?.let {
                try {
                    setTexts(
                        it.getString(R.styleable.TakeawaySwitch_textPage1),
                        it.getString(R.styleable.TakeawaySwitch_textSection1),
                        it.getString(R.styleable.TakeawaySwitch_textString1),
                        it.getString(R.styleable.TakeawaySwitch_textPage2),
                        it.getString(R.styleable.TakeawaySwitch_textSection2),
                        it.getString(R.styleable.TakeawaySwitch_textString2)
                    )

                    val state = it.getInt(R.styleable.TakeawaySwitch_state, 0)

                    // This places the slider at its end position before setState animates, so the
                    // first animation starts where it ends. Only 0 and 1 map to a state.
                    fraction = state.toFloat()

                    when (state) {
                        0 -> setState(State.STATE_1, ignoreListener = false, vibrate = false)
                        1 -> setState(State.STATE_2, ignoreListener = false, vibrate = false)
                    }
                } finally {
                    it.recycle()
                }
            }
        }

        // The onTouch handles the state's transition animations for the slider; primarily when you directly swipe the
        // switch. The slide threshold is defined by a dimension resource.
        setOnTouchListener(object : OnTouchListener {

            var downX = 0f

            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, motion: MotionEvent?): Boolean {
                when (motion?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = motion.rawX
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // The drag is relative to the view width. For example, width 300 and a 150
                        // px drag right from STATE_1 gives 0.5, and a 150 px drag left from
                        // STATE_2 also gives 0.5. The setter clamps overshoot.
                        val slideFactor = motion.rawX - downX
                        fraction = when (state) {
                            State.STATE_1 -> slideFactor / measuredWidth
                            State.STATE_2 -> 1 + (slideFactor / measuredWidth)
                        }
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        animateToCurrentState()
                    }
                    MotionEvent.ACTION_UP -> {
                        val slideFactor = motion.rawX - downX
                        val thresholdReached = when (state) {
                            State.STATE_1 -> {
                                if (slideFactor > SLIDE_THRESHOLD) {
                                    setState(State.STATE_2, vibrate = true)
                                    true
                                } else {
                                    false
                                }
                            }
                            State.STATE_2 -> {
                                if (slideFactor < -SLIDE_THRESHOLD) {
                                    setState(State.STATE_1, vibrate = true)
                                    true
                                } else {
                                    false
                                }
                            }
                        }
                        animateToCurrentState()
                        // Consuming ACTION_UP after a threshold swipe keeps the view's own touch
                        // handling from also firing the click listener, which would toggle the
                        // state back. That handling never sees the release, so the press state is
                        // cleared by hand.
                        if (thresholdReached) {
                            // Unset pressed state set by ACTION_DOWN
                            isPressed = false
                            return true
                        }
                    }
                }

                // Returning false lets the view's own handling still run for press state and
                // clicks.
                return false
            }
        })

        setOnClickListener {
            val newState = when (state) {
                State.STATE_1 -> State.STATE_2
                State.STATE_2 -> State.STATE_1
            }

            setState(newState, vibrate = true)
            animateToCurrentState()
            isClickable = false

            // Clicks are blocked for the length of one animation, so a quick second tap cannot
            // reverse a slide that is still running.
            postDelayed({ isClickable = true }, ANIMATION_DURATION)
        }
    }

    @JvmOverloads
    fun setState(state: State, ignoreListener: Boolean = false, vibrate: Boolean = false) {
        _state = state
        animateToCurrentState()

        // FLAG_IGNORE_GLOBAL_SETTING bypasses the system haptic setting, so the view's own flag is
        // the only gate.
        if (isHapticFeedbackEnabled && vibrate) {
            performHapticFeedback(
                HapticFeedbackConstants.VIRTUAL_KEY,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
            )
        }

        // The listener fires even when the new state equals the current one.
        if (!ignoreListener) {
            onStateChangeListener?.invoke(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val savedState = SavedState(super.onSaveInstanceState() ?: AbsSavedState.EMPTY_STATE)
        savedState.switchState = state
        return savedState
    }

    /**
     * The listener is notified on restore because ignoreListener stays false. A missing saved
     * state falls back to STATE_1, and the slider is put straight at the end position.
     */
    override fun onRestoreInstanceState(state: Parcelable?) = if (state is SavedState) {
        val restoredState = state.switchState ?: State.STATE_1
        fraction = when (restoredState) {
            State.STATE_1 -> 0f
            State.STATE_2 -> 1f
        }
        setState(restoredState)
        super.onRestoreInstanceState(state.superState)
    } else {
        super.onRestoreInstanceState(state)
    }

    @SuppressLint("SwitchIntDef")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childrenWidthMode = MeasureSpec.getMode(widthMeasureSpec)
        val childrenHeightMode = MeasureSpec.getMode(heightMeasureSpec)

        var desiredWidth = MeasureSpec.getSize(widthMeasureSpec)
        var desiredHeight = MeasureSpec.getSize(heightMeasureSpec)

        if (textState1 == null) {
            throw IllegalStateException("Must have child with id textState1")
        }
        if (textState2 == null) {
            throw IllegalStateException("Must have child with id textState2")
        }
        if (handle == null) {
            throw IllegalStateException("Must have child with id handle")
        }

        // Measure child views to obtain their desired sizes
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        val textMaxWidth = max(textState1.measuredWidth, textState2.measuredWidth)

        // Under AT_MOST the width is the wider label plus the handle, capped by the offered size.
        // Other modes keep the offered size.
        if (childrenWidthMode == MeasureSpec.AT_MOST) {
            desiredWidth = resolveSize(textMaxWidth + handle.measuredWidth, widthMeasureSpec)
        }

        // Under AT_MOST the height ignores the offered size and is the handle height plus its
        // vertical margins.
        if (childrenHeightMode == MeasureSpec.AT_MOST) {
            desiredHeight = handle.measuredHeight + handle.marginLayoutParams.topMargin +
                    handle.marginLayoutParams.bottomMargin
        }

        setMeasuredDimension(desiredWidth, desiredHeight)

        // This is the distance the handle can travel. For example, width 300, handle 140 and
        // margins 4 + 4 give 152.
        handleTrackWidth = measuredWidth - handle.measuredWidth - handle.marginLayoutParams.leftMargin -
                handle.marginLayoutParams.rightMargin
        // This is the distance the labels travel. For example, width 300 and a widest label of 120
        // give 180.
        textTrackWidth = measuredWidth - max(textState1.measuredWidth, textState2.measuredWidth)
        // Re-assigning the stored value runs the setter again, so translations use the track
        // widths just measured. Before the first measure the widths are 0 and nothing moves.
        fraction = this.fraction
    }

    /**
     * Called internally so that whenever the state is changed, we have a fluid animation.
     */
    private fun animateToCurrentState() {
        val toFraction = when (state) {
            State.STATE_1 -> 0f
            State.STATE_2 -> 1f
        }

        val animator = ValueAnimator.ofFloat(fraction, toFraction)
        animator.interpolator = FastOutSlowInInterpolator()
        animator.addUpdateListener { fraction = it.animatedValue as Float }
        animator.duration = ANIMATION_DURATION
        animator.start()
    }

    fun setTexts(page1: String?, section1: String?, string1: String?,
                 page2: String?, section2: String?, string2: String?) {
        textState1.setTranslatableText(page1, section1, string1)
        textState2.setTranslatableText(page2, section2, string2)
    }

    class SavedState : BaseSavedState {
        internal var switchState: State? = null

        constructor(superState: Parcelable) : super(superState)

        constructor(source: Parcel) : super(source) {
            switchState = source.readSerializable() as State?
        }

        override fun writeToParcel(
            dest: Parcel,
            flags: Int
        ) {
            super.writeToParcel(dest, flags)
            // The enum is stored as Serializable, and null is allowed. The Parcel constructor
            // reads it back in the same position after the superclass data.
            dest.writeSerializable(switchState)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState = SavedState(source)
                override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
            }
        }
    }
}
