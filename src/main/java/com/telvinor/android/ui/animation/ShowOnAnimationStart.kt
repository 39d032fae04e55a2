/*
 * Animator listener that makes the given view VISIBLE when an animation starts and ignores end,
 * cancel and repeat events.
 */
package com.telvinor.android.ui.animation

import android.animation.Animator
import android.view.View

class ShowOnAnimationStart(val view: View) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {
        view.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator?) {}
    override fun onAnimationCancel(animation: Animator?) {}
    override fun onAnimationRepeat(animation: Animator?) {}
}
