package com.telvinor.android.ui.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

class TakeawayBottomSheetBehaviour<V : View>(context: Context, attrs: AttributeSet) : BottomSheetBehavior<V>(context, attrs) {
    init {
        setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Checks the behaviour's current state, not newState, so only a sheet made
                // non-hideable by onSlide is forced to expanded.
                if (state == STATE_SETTLING && !isHideable) {
                    // A sheet that cannot be hidden snaps straight to the expanded state
                    state = STATE_EXPANDED
                }
                // Listeners are told about every change, including one that triggered a forced
                // expand.
                onStateChanged?.invoke(bottomSheet, newState)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

                // When at the top most part of the screen (0.75f => [0.75-1.0f]) we want to prevent the BottomSheetBehaviour from hiding effect.
                // [0.0f, 0.75f) is handled by the BottomSheetBehaviour hide effect
                isHideable = !(slideOffset >= 0.75f && slideOffset <= 1.0f)
                // Listeners see the offset only after hideability has been updated for it.
                onSlide?.invoke(bottomSheet, slideOffset)
            }
        })
    }

    var onStateChanged: ((View, Int) -> Unit)? = null
    var onSlide: ((View, Float) -> Unit)? = null
}
