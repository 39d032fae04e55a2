/*
 * Sealed base that lets filter adapters match exhaustively over its row holder subclasses.
 */
package com.telvinor.android.ui.util

import android.view.View
import androidx.recyclerview.widget.RecyclerView

sealed class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
