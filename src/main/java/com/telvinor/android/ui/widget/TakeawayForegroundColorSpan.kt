/*
 * A text span that, when drawn, sets the paint's typeface to the given font and its color to the
 * given color instead of calling the base span.
 */
package com.telvinor.android.ui.widget

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ForegroundColorSpan

class TakeawayForegroundColorSpan(val color: Int, val font: Typeface) : ForegroundColorSpan(color) {
    override fun updateDrawState(textPaint: TextPaint) {
        applyCustomTypeFace(textPaint, font)
    }

    private fun applyCustomTypeFace(paint: Paint, tf: Typeface) {
        paint.typeface = tf
        paint.color = color
    }

}
