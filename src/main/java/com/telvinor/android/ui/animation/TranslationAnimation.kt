/*
 * Animation that moves and rotates a view by writing its translation and rotation properties
 * directly on each frame, interpolating linearly between the start and end values.
 */
package com.telvinor.android.ui.animation

import android.annotation.SuppressLint
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

import kotlin.jvm.JvmOverloads

class TranslationAnimation @JvmOverloads constructor(
    private val layout: View,
    private val fromX: Float,
    private val fromY: Float,
    private val toX: Float,
    private val toY: Float,
    private val fromRotation: Int,
    private val toRotation: Int,
    time: Long = 300L
) : Animation() {
    @SuppressLint("NewApi")
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val toRotation = toRotation
        val fromRotation = fromRotation
        // Rotation is interpolated, then truncated to whole degrees: going from 0 to 90, a time of
        // 0.5 gives 45.
        val rotation = (toRotation - fromRotation) * interpolatedTime + fromRotation
        layout.rotation = rotation.toInt().toFloat()
        layout.translationX = (toX - fromX) * interpolatedTime + fromX
        layout.translationY = (toY - fromY) * interpolatedTime + fromY
    }

    init {
        // Duration defaults to 300 ms when it is omitted.
        duration = time
    }
}
