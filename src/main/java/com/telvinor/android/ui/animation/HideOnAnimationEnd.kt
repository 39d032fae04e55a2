/*
 * Animator listener that sets the given view to GONE when an animation ends; start, cancel and
 * repeat events are ignored.
 */
package com.telvinor.android.ui.animation

import android.animation.Animator
import android.view.View

class HideOnAnimationEnd(val view: View) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {}
    override fun onAnimationEnd(animation: Animator?) {
        view.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator?) {}
    override fun onAnimationRepeat(animation: Animator?) {}
}
