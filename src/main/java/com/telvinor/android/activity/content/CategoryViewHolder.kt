/*
 * Plain RecyclerView holder around a row view, adding no state of its own.
 */
package com.telvinor.android.activity.content

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view)
