/*
 * Binds a paged list of history orders to rows. Items that are still null (placeholders) get a
 * skeleton layout and are left unbound, while loaded items get an order card. getItemViewType
 * returns a layout resource id, which onCreateViewHolder inflates directly, so the two must stay
 * in step. A section header appears only where the food-tracker status differs from the row above,
 * and card clicks are passed to onOrderClicked.
 */
package com.telvinor.orderhistory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import com.telvinor.android.asCurrencyString
import com.telvinor.android.common.TextProvider
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.enums.Language
import com.telvinor.android.repositories.orderhistory.model.HistoryDeliveryOrder
import com.telvinor.android.repositories.orderhistory.model.HistoryOrder
import com.telvinor.android.repositories.orderhistory.model.HistoryPickupOrder
import com.telvinor.android.ui.widget.TakeawayHistoryOrderCardView
import com.telvinor.android.ui.widget.TakeawayTextView
import java.util.Locale

class OrderHistoryAdapter(
        private val country: Country,
        private val displayLanguage: Language,
        private val onOrderClicked: (order: HistoryOrder) -> Unit
) : PagedListAdapter<HistoryOrder, OrderViewHolder>(orderDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        // The view type is the layout resource id itself, so it is inflated as is. It is not
        // attached to the parent, since RecyclerView adds the view itself.
        val orderView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return OrderViewHolder(orderView)
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        // Skeleton rows carry no data, so there is nothing to bind.
        if (viewType == R.layout.row_order_skeleton) {
            return
        }
        if (viewType == R.layout.row_order) {
            // getItemViewType returns row_order only when the item at this position is non-null.
            val order = getItem(position)!!
            val hasFoodTracker = order.foodTrackerUrl != null
            // At position 0, or when the previous item is still a null placeholder, the row above
            // counts as having no tracker.
            val previousOrderHasFoodTracker = position != 0 && getItem(position - 1)?.foodTrackerUrl != null
            val header = holder.itemView.findViewById<TakeawayTextView>(R.id.historyOrderHeader)
            // Example: tracker flags [yes, yes, no] give "active" at 0, no header at 1, and
            // "inactive" at 2.
            when {
                hasFoodTracker && !previousOrderHasFoodTracker -> {
                    header.visibility = View.VISIBLE
                    header.text = TextProvider.get("orders", "subheader", "active_orders")
                }
                !hasFoodTracker && previousOrderHasFoodTracker -> {
                    header.visibility = View.VISIBLE
                    header.text = TextProvider.get("orders", "subheader", "inactive_orders")
                }
                else -> {
                    // Rows are recycled, so the header must be hidden explicitly or an older
                    // header would stay visible.
                    header.visibility = View.GONE
                }
            }
            with(holder.itemView.findViewById<TakeawayHistoryOrderCardView>(R.id.historyOrderCard)) {
                setFoodTrackerEnabled(hasFoodTracker)
                setRestaurantLogo(order.restaurantLogo)
                setRestaurantName(order.restaurantName)
                // The Locale is built from the display language and country ISO codes.
                setOrderDate(order.date, Locale(displayLanguage.iso, country.isoCode))
                val orderAddressText = when (order) {
                    is HistoryDeliveryOrder -> {
                        // A tracked order shows only the address; otherwise each "%" in the text
                        // template is replaced with it.
                        if (hasFoodTracker)
                            order.customerAddress
                        else
                            TextProvider
                                    .get("orders", "item", "delivered_to")
                                    .replace("%", order.customerAddress, false)
                    }
                    is HistoryPickupOrder -> {
                        if (hasFoodTracker)
                            order.restaurantAddress
                        else
                            TextProvider
                                    .get("orders", "item", "picked_up_at")
                                    .replace("%", order.restaurantAddress, false)
                    }
                }
                setOrderAddress(orderAddressText)
                setOrderPrice(order.price.asCurrencyString(country, displayLanguage))
                // The listener is set on every bind, so a recycled card reports its current order.
                setOnClickListener { onOrderClicked.invoke(order) }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (getItem(position) == null) {
            // A null item marks a page that has not loaded yet.
            R.layout.row_order_skeleton
        } else R.layout.row_order
    }
}
