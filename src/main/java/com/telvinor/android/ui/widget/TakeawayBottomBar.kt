/*
 * Hosts a bottom bar with filter, map and search image buttons plus an order-mode switch. It
 * forwards clicks to callbacks set by the owner and swaps icons when the selection flags change.
 * Views are looked up by id on every access, so they exist only after init has inflated the
 * layout.
 */
package com.telvinor.android.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.telvinor.android.ui.R

class TakeawayBottomBar @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    val switch: TakeawaySwitch
        get() = findViewById(R.id.bottomBarOrderModeSwitch)
    /**
     * Callbacks are read at click time, so they can be assigned or replaced after construction;
     * while one is null, its click does nothing.
     */
    var onFilterButtonClicked: (() -> Unit)? = null
    var onMapButtonClicked: (() -> Unit)? = null
    var onSearchButtonClicked: (() -> Unit)? = null

    var filtersSelected: Boolean = false
        set(value) {
            field = value
            // When selected, the filter button shows the orange icon; otherwise it shows the blue
            // one.
            findViewById<TakeawayImageView>(R.id.bottomBarFilterButton).setImageResource(if (value) R.drawable.ic_bottombar_filterorange else R.drawable.ic_bottombar_filterblue)
        }

    var mapViewSelected: Boolean = false
        set(value) {
            field = value
            // When true, the button shows the list icon; otherwise it shows the map icon.
            findViewById<TakeawayImageView>(R.id.bottomBarMapViewButton).setImageResource(if (value) R.drawable.ic_bottombar_list else R.drawable.ic_bottombar_map)
        }

    init {
        setBackgroundResource(android.R.color.white)
        LayoutInflater.from(context).inflate(R.layout.bottombar_component, this)
        findViewById<TakeawayImageView>(R.id.bottomBarFilterButton).setOnClickListener { onFilterButtonClicked?.invoke() }
        findViewById<TakeawayImageView>(R.id.bottomBarMapViewButton).setOnClickListener { onMapButtonClicked?.invoke() }
        findViewById<TakeawayImageView>(R.id.bottomBarSearchButton).setOnClickListener { onSearchButtonClicked?.invoke() }
    }

    fun setSwitchVisible(visible: Boolean) {
        findViewById<TakeawaySwitch>(R.id.bottomBarOrderModeSwitch).visibility = if (visible) View.VISIBLE else View.GONE
    }

    // Consumes all touches so they don't reach the views below the bar
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Default handling still runs, and the fixed true return marks every event as consumed.
        super.onTouchEvent(event)
        return true
    }
}
