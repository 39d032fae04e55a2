/*
 * Holds the view for one address suggestion row in a RecyclerView.
 */
package com.telvinor.locationui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AddressSuggestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
