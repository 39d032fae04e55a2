/*
 * Wraps a row view; RestaurantAdapter does all the binding.
 */
package com.telvinor.restaurantlistui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RestaurantViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
