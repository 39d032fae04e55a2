/*
 * Binds a list of discounts to RecyclerView rows, showing each discount's name, description and,
 * where it applies, an order mode restriction label. The fragment builds it with the discounts and
 * the current order mode. Each bind looks up the row's views by id and fills them from the
 * discount at that position.
 */
package com.telvinor.android.activity.content.aboutrestaurant.discounts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.telvinor.android.R
import com.telvinor.android.common.TextProvider
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.menu.model.discounts.DiscountAbstract
import com.telvinor.android.ui.widget.TakeawayTextView

/**
 * orderMode is the mode the user is currently ordering in; each discount's own mode is compared
 * against it to decide whether the restriction label shows.
 */
class DiscountListAdapter(private val discounts: List<DiscountAbstract>, val orderMode: OrderMode) : RecyclerView.Adapter<DiscountListAdapter.DiscountViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscountListAdapter.DiscountViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.menu_card_discount_item, parent, false)
        return DiscountViewHolder(view)
    }

    override fun onBindViewHolder(holder: DiscountListAdapter.DiscountViewHolder, position: Int) {
        val da: DiscountAbstract = discounts[position]
        holder.itemView.findViewById<TakeawayTextView>(R.id.discountInfo).setText(da.name)
        holder.itemView.findViewById<TakeawayTextView>(R.id.discountDescription).setText(da.description)
        // The order mode label is only shown when the discount is limited to a mode other than the current one
        holder.itemView.findViewById<TakeawayTextView>(R.id.discountOrderMode).visibility = if (da.orderMode == OrderMode.DELIVERY_AND_PICKUP || da.orderMode == orderMode) View.GONE else View.VISIBLE
        // Example: a PICKUP discount while ordering DELIVERY shows the pickup_only text. A
        // DELIVERY_AND_PICKUP discount gets empty text, and the line above hides its label anyway.
        holder.itemView.findViewById<TakeawayTextView>(R.id.discountOrderMode).text = when (da.orderMode) {
            OrderMode.DELIVERY -> TextProvider.get("restaurants", "restaurant", "delivery_only")
            OrderMode.PICKUP -> TextProvider.get("restaurants", "restaurant", "pickup_only")
            else -> ""
        }
    }

    override fun getItemCount(): Int = discounts.size

    /**
     * Keeps no view references, so every bind looks the views up by id again.
     */
    inner class DiscountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
