/*
 * A plain holder used for both skeleton and order rows.
 */
package com.telvinor.orderhistory

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class OrderViewHolder(view: View) : RecyclerView.ViewHolder(view)
