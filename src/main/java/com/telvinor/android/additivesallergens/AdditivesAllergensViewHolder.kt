/*
 * Plain holder for one list row view, with no extra state.
 */
package com.telvinor.android.additivesallergens

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AdditivesAllergensViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
