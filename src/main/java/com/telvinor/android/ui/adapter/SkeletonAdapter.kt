/*
 * Supplies a fixed run of 15 placeholder rows whose layout per position comes from the supplied
 * function; rows are inflated and never bound.
 */
package com.telvinor.android.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

class SkeletonAdapter(val layoutByPosition: (position: Int) -> Int) :
    RecyclerView.Adapter<SkeletonAdapter.SkeletonViewHolder>() {

    /**
     * The returned value doubles as a layout resource id that onCreateViewHolder inflates
     * directly, so the function must return valid layout ids.
     */
    @LayoutRes
    override fun getItemViewType(position: Int) = layoutByPosition(position)

    override fun getItemCount() = 15

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkeletonViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            viewType,
            parent,
            false
        )
        return SkeletonViewHolder(view)
    }

    override fun onBindViewHolder(holder: SkeletonViewHolder, position: Int) {
        // skeleton rows have nothing to bind
    }

    class SkeletonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
