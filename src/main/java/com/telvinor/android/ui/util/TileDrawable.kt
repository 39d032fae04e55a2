/*
 * Rasterises the source drawable once, at construction, into a bitmap held by a BitmapShader. Each
 * draw fills the bounds with that shader, so later changes to the source drawable are not seen.
 * Alpha and colour filter are set on the one paint and apply to the whole tiled area.
 */
package com.telvinor.android.ui.util

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * Repeats [drawable] over the whole bounds with the given [tileMode].
 */
class TileDrawable(drawable: Drawable, tileMode: Shader.TileMode) : Drawable() {

    private val paint = Paint().apply {
        shader = BitmapShader(drawable.toBitmap(), tileMode, tileMode)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRect(bounds, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Always translucent, since neither the bitmap's pixels nor the alpha are inspected.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    private fun Drawable.toBitmap(): Bitmap {
        // A BitmapDrawable's own bitmap is reused as the tile, not copied.
        if (this is BitmapDrawable && bitmap != null) {
            return bitmap
        }
        // A drawable without an intrinsic size, such as a colour, becomes a single pixel tile.
        val bitmap = Bitmap.createBitmap(intrinsicWidth.coerceAtLeast(1), intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // This also changes the source drawable's bounds. It is drawn at its intrinsic size, so a
        // 24×24 drawable fills a 24×24 tile.
        setBounds(0, 0, canvas.width, canvas.height)
        draw(canvas)
        return bitmap
    }
}
