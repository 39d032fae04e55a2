package com.telvinor.android.ui.animation.recyclerview.animator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * Added rows fade in while rising by a quarter of their height; removals, moves and changes are
 * animated as by DefaultItemAnimator.
 */
class FadeInUpAnimator : DefaultItemAnimator() {

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        val view = holder.itemView
        view.animate().cancel()
        view.translationY = view.height * 0.25f
        view.alpha = 0f
        dispatchAddStarting(holder)
        view.animate()
            .translationY(0f)
            .alpha(1f)
            .setDuration(addDuration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    view.translationY = 0f
                    view.alpha = 1f
                }

                override fun onAnimationEnd(animation: Animator) {
                    view.animate().setListener(null)
                    dispatchAddFinished(holder)
                }
            })
            .start()
        // The animation runs at once, so there is nothing pending for runPendingAnimations.
        return false
    }
}
