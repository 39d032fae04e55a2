/*
 * Image span that measures itself by its drawable's right bound and places the image vertically
 * from the line bottom, the drawable bounds and the paint's font metrics, instead of on the text
 * baseline. Both getSize and draw get the drawable through a weak-reference cache, which calls
 * getDrawable again only after the cached one has been garbage-collected.
 */
package com.telvinor.android.ui.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import java.lang.ref.WeakReference

/**
 * A center Image Span aligning the icon against the center of the
 * text not the baseline of the text as default
 *
 */
class CenteredImageSpan(context: Context, drawableRes: Int) : ImageSpan(context, drawableRes) {

    private var mDrawableRef: WeakReference<Drawable>? = null

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fontMetricsInt: Paint.FontMetricsInt?
    ): Int {
        val drawable = getCachedDrawable()
            ?: throw NullPointerException()
        val rect: Rect = drawable.bounds
        val fontMetrics = paint.fontMetricsInt
        // The paint's own metrics are copied unchanged, so the span does not make the line taller
        // or shorter.
        if (fontMetricsInt != null) {
            fontMetricsInt.ascent = fontMetrics.ascent
            fontMetricsInt.descent = fontMetrics.descent
            fontMetricsInt.top = fontMetrics.top
            fontMetricsInt.bottom = fontMetrics.bottom
        }
        // The width is the right edge of the bounds, which equals the drawable's width when the
        // bounds start at 0.
        return rect.right
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val drawable = getCachedDrawable()
        canvas.save()
        if (drawable == null) {
            throw NullPointerException()
        }
        val drawableHeight = drawable.intrinsicHeight
        val fm = paint.fontMetricsInt
        // Integer division runs before the conversion to float. Example: with bottom 100, bounds
        // bottom 40, ascent -30 and descent 10, an intrinsic height of 40 gives (40-10-30)/2 = 0,
        // so the top is at 60, and a height of 60 gives 10, so the top is at 70.
        val baseline = (bottom - drawable.bounds.bottom + (drawableHeight - fm.descent + fm.ascent) / 2).toFloat()
        canvas.translate(x, baseline)
        drawable.draw(canvas)
        canvas.restore()
    }

    private fun getCachedDrawable(): Drawable? {
        var drawable = mDrawableRef?.get()
        if (drawable == null) {
            drawable = getDrawable()
            mDrawableRef = WeakReference(drawable)
        }
        return drawable
    }
}
