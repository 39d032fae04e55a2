package com.telvinor.android.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.telvinor.android.ui.R

/**
 * Five stars on a 0–5 scale with half stars. The stars are the only children, in order.
 */
class TakeawayRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
        repeat(STAR_COUNT) { addView(AppCompatImageView(context)) }
        setRating(0f)
    }

    /**
     * Star n is yellow from n, half from n − 0.5 and grey below. For example, 3.5 gives three
     * yellow stars, one half and one grey.
     */
    fun setRating(rating: Float) {
        children.forEachIndexed { index, star ->
            (star as AppCompatImageView).setImageResource(
                when {
                    rating >= index + 1 -> R.drawable.ic_ta_star_yellow
                    rating >= index + 0.5f -> R.drawable.ic_ta_star_half
                    else -> R.drawable.ic_ta_star_grey
                }
            )
        }
    }

    fun setRating(rating: Int) = setRating(rating.toFloat())

    /**
     * Makes the stars clickable; a tap on star n reports rating n.
     */
    fun setOnRatingChanged(listener: (Int) -> Unit) {
        children.forEachIndexed { index, star ->
            star.setOnClickListener { listener(index + 1) }
        }
    }

    /**
     * [counters] holds, per rating from 1 to 5, how many items that rating would keep. A star
     * whose rating keeps none is disabled and dimmed; a missing entry counts as 0.
     */
    fun setCounters(counters: List<Int>) {
        children.forEachIndexed { index, star ->
            val isEnabled = (counters.getOrNull(index) ?: 0) > 0
            star.isEnabled = isEnabled
            star.alpha = if (isEnabled) 1f else 0.4f
        }
    }

    companion object {
        private const val STAR_COUNT = 5
    }
}
