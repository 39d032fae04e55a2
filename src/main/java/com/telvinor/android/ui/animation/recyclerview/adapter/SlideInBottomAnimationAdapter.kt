package com.telvinor.android.ui.animation.recyclerview.adapter

import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView

/**
 * Wraps [adapter] and slides each row in from below the first time it is bound at a position
 * further down than any bound before. Everything else is left to the wrapped adapter, which also
 * sends its change notifications straight to the list.
 */
class SlideInBottomAnimationAdapter(
    wrapped: RecyclerView.Adapter<*>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @Suppress("UNCHECKED_CAST")
    private val adapter = wrapped as RecyclerView.Adapter<RecyclerView.ViewHolder>

    private var lastPosition = -1

    init {
        setHasStableIds(adapter.hasStableIds())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        adapter.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        adapter.onBindViewHolder(holder, position)

        val view = holder.itemView
        if (position > lastPosition) {
            // A row not measured yet slides in from an eighth of the screen height below. An own
            // animator, not view.animate(): that one belongs to the list's item animator.
            val from = (view.measuredHeight.takeIf { it > 0 } ?: view.resources.displayMetrics.heightPixels / 8).toFloat()
            ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, 0f).apply {
                duration = ANIMATION_DURATION
                interpolator = DecelerateInterpolator()
            }.start()
            lastPosition = position
        } else {
            view.translationY = 0f
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            adapter.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemCount(): Int = adapter.itemCount

    override fun getItemViewType(position: Int): Int = adapter.getItemViewType(position)

    override fun getItemId(position: Int): Long = adapter.getItemId(position)

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder.itemView.translationY = 0f
        adapter.onViewRecycled(holder)
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean = adapter.onFailedToRecycleView(holder)

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) = adapter.onViewAttachedToWindow(holder)

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) = adapter.onViewDetachedFromWindow(holder)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) = adapter.onAttachedToRecyclerView(recyclerView)

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) = adapter.onDetachedFromRecyclerView(recyclerView)

    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.registerAdapterDataObserver(observer)
        adapter.registerAdapterDataObserver(observer)
    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(observer)
        adapter.unregisterAdapterDataObserver(observer)
    }

    companion object {
        private const val ANIMATION_DURATION = 300L
    }
}
