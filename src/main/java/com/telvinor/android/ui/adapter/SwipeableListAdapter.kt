/*
 * Drives the visual feedback for swiping list rows. The touch helper reports drag offsets to
 * onDragging, which scales the delete icon, reveals the activated background once the drag passes
 * 40% of the row width, and eases the content view. Tags on the background and content views carry
 * state between calls: the background tag marks the revealed state, and the content tag marks a
 * snap animation that owns the content's translation. performSwipe plays the full-width reveal and
 * slides the content off the row.
 */
package com.telvinor.android.ui.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.telvinor.android.ui.R
import com.telvinor.android.ui.util.SwipeableItemTouchHelper

abstract class SwipeableListAdapter<T : Any, VH : SwipeableHolder>(
    diffCallback: DiffUtil.ItemCallback<T>,
) : ListAdapter<T, VH>(diffCallback), SwipeableItemTouchHelper.RecyclerItemTouchHelperListener {

    /**
     * Callback called when a view is dragged from it's initial
     * position.
     *
     * @param viewHolder The ViewHolder whose swipe is being interacted with.
     * @param position The position of the ViewHolder in the adapter.
     * @param offset The amount (in pixels) that the item has been translated.
     */
    override fun onDragging(viewHolder: RecyclerView.ViewHolder, position: Int, offset: Float) {
        // Only SwipeableHolder rows can be animated; any other holder type fails fast with an
        // exception.
        val holder = viewHolder as? SwipeableHolder
            ?: throw IllegalStateException("viewHolder must be an instance of SwipeableViewHolder")
        val deleteIcon = holder.deleteIcon
        val backgroundViewActivated = holder.backgroundViewActivated
        val swipeableViewChild = holder.swipeableViewChild

        // Scaling
        val translation = offset / holder.itemView.width
        // Icon scale grows linearly with the drag fraction: at 0.25 of the width the scale is
        // 0.6*0.25+1 = 1.15, reaching 1.6 at full width.
        val scale = 0.6f * translation + 1f
        deleteIcon.scaleX = scale
        deleteIcon.scaleY = scale

        // Animations
        val xPos = deleteIcon.x.toInt() + deleteIcon.width / 2
        val yPos = deleteIcon.y.toInt() + deleteIcon.height / 2
        // Crossing 0.4 of the width starts the reveal once; the null tag check stops each later
        // drag event from restarting it.
        if (translation >= 0.4f) {
            if (backgroundViewActivated.tag == null) {
                backgroundViewActivated.tag = true
                // Tagging the content stops the below-threshold branch from setting translationX
                // directly while the snap animation owns it.
                swipeableViewChild.tag = true
                backgroundViewActivated.visibility = View.VISIBLE
                ViewAnimationUtils.createCircularReveal(
                    backgroundViewActivated,
                    xPos, yPos, 0f, holder.itemView.width.toFloat()
                ).start()
                // While the background is revealed, the content snaps back to zero translation.
                swipeableViewChild.animate()
                    .translationX(0f)
                    .setDuration(TRANSITION_TO_RED_DURATION)
                    .setListener(null)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .start()
            }
        } else if (translation < 0.4f) {
            // Below the threshold the content follows the drag, scaled by a dimension: at 0.2 with
            // a 100 px dimension it sits at 20 px.
            val finalTranslation =
                translation * holder.itemView.resources.getDimensionPixelSize(R.dimen.swipeable_item_translation)
            // Dropping back below 0.4 after a reveal shrinks the circle and hides the background
            // when the animation ends.
            if (backgroundViewActivated.tag == true) {
                backgroundViewActivated.tag = null
                ViewAnimationUtils.createCircularReveal(
                    backgroundViewActivated,
                    xPos, yPos, holder.itemView.width.toFloat(), 0f
                ).apply {
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            backgroundViewActivated.visibility = View.GONE
                        }
                    })
                }.start()
                swipeableViewChild.animate()
                    .translationX(finalTranslation)
                    .setDuration(TRANSITION_TO_GREY_DURATION)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            // Clearing the tag only after the animation ends hands translation
                            // back to direct drag tracking.
                            swipeableViewChild.tag = null
                        }
                    })
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .start()
            } else if (swipeableViewChild.tag == null) {
                swipeableViewChild.translationX = finalTranslation
            }
        }
    }

    /**
     * Plays the completed-swipe animation: a full reveal from the icon while the content slides
     * one row width toward the negative side.
     */
    fun performSwipe(holder: VH) {
        val deleteIcon = holder.deleteIcon
        val backgroundViewActivated = holder.backgroundViewActivated
        backgroundViewActivated.visibility = View.VISIBLE
        val xPos = deleteIcon.x.toInt() + deleteIcon.width / 2
        val yPos = deleteIcon.y.toInt() + deleteIcon.height / 2
        ViewAnimationUtils.createCircularReveal(
            backgroundViewActivated,
            xPos,
            yPos,
            0f,
            holder.itemView.width.toFloat()
        ).start()
        val finalTranslation = -1f * holder.itemView.width
        holder.swipeableViewChild.animate()
            .translationX(finalTranslation)
            .setDuration(SWIPE_ANIMATION_DURATION)
            .setInterpolator(AccelerateInterpolator()).start()
    }

    companion object {
        private const val TRANSITION_TO_GREY_DURATION = 60L
        private const val TRANSITION_TO_RED_DURATION = 150L
        private const val SWIPE_ANIMATION_DURATION = 300L
    }
}
