/*
 * Inflates an order-history card layout into itself and exposes setters that each fill one child
 * view, hiding that view when given null. Views are looked up by id on every call, so the setters
 * can run in any order after construction. The food-tracker setter builds an HTML string in which
 * a colored, bold term is put into a localized message.
 */
package com.telvinor.android.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.telvinor.android.common.TextProvider
import com.telvinor.android.common.isValidUrl
import com.telvinor.android.ui.R
import com.telvinor.android.ui.util.isValidForGlide
import com.telvinor.android.ui.util.loadImage
import java.util.Date
import java.util.Locale

class TakeawayHistoryOrderCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    init {
        // Inflating with this as the root attaches the layout's views as children, which every
        // findViewById below relies on.
        LayoutInflater.from(context).inflate(R.layout.history_order_item, this)
    }

    fun setRestaurantName(restaurantName: String?) {
        findViewById<TakeawayTextView>(R.id.historyOrderRestaurantName)
            .visibility = if (restaurantName == null) View.GONE else View.VISIBLE
        findViewById<TakeawayTextView>(R.id.historyOrderRestaurantName).text = restaurantName
    }

    /**
     * A null date hides the view but is still passed to setDate, along with the locale, which
     * defaults to the device locale.
     */
    fun setOrderDate(orderDate: Date?, locale: Locale = Locale.getDefault()) {
        findViewById<TakeawayRelativeTimeTextView>(R.id.historyOrderDateTime)
            .visibility = if (orderDate == null) View.GONE else View.VISIBLE
        findViewById<TakeawayRelativeTimeTextView>(R.id.historyOrderDateTime).setDate(orderDate, locale)
    }

    fun setOrderAddress(orderAddress: String?) {
        findViewById<TakeawayTextView>(R.id.historyOrderAddress)
            .visibility = if (orderAddress == null) View.GONE else View.VISIBLE
        findViewById<TakeawayTextView>(R.id.historyOrderAddress).text = orderAddress
    }

    fun setOrderPrice(orderPrice: String?) {
        findViewById<TakeawayTextView>(R.id.historyOrderPrice)
            .visibility = if (orderPrice == null) View.GONE else View.VISIBLE
        findViewById<TakeawayTextView>(R.id.historyOrderPrice).text = orderPrice
    }

    /**
     * A null URL clears the image. Otherwise the image loads only when the context passes
     * isValidForGlide and the URL passes isValidUrl. If either check fails, the current image is
     * left unchanged.
     */
    fun setRestaurantLogo(restaurantLogoUrl: String?) = if (restaurantLogoUrl == null) {
        findViewById<TakeawayImageView>(R.id.historyOrderRestaurantLogo).setImageDrawable(null)
    } else {
        if (context.isValidForGlide() && restaurantLogoUrl.isValidUrl()) {
            findViewById<TakeawayImageView>(R.id.historyOrderRestaurantLogo)
                .loadImage(restaurantLogoUrl)
        } else {}
    }

    fun setFoodTrackerEnabled(isEnabled: Boolean) {

        findViewById<ConstraintLayout>(R.id.historyOrderFoodTrackerContainer).visibility =
                if (isEnabled) View.VISIBLE else View.GONE
        // Drop the alpha channel from the ARGB hex string
        val hexColor = Integer.toHexString(ContextCompat.getColor(context, R.color.deep_sky_blue)).substring(2)
        val color = "<strong><font color=\"#$hexColor\">"
        val foodTracker = TextProvider.get("takeaway", "order_history_dialog", "food_tracker")
        // Every % in the tracking message is replaced by the food-tracker term wrapped in the
        // strong and font tags, so a message with no % shows no highlighted term.
        val historyOrderFoodTrackerMessage =
            TextProvider.get("orders", "item", "tracking_message").replace("%", "$color$foodTracker</font></strong>")

        findViewById<TakeawayTextView>(R.id.historyOrderFoodTrackerMessage).text =
                historyOrderFoodTrackerMessage.fromHTML()
    }
}
