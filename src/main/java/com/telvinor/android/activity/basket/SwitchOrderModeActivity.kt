/*
 * Shows a confirmation screen listing the basket products whose price changes or that become
 * unavailable under a new order mode, and reports the user's choice back to the caller.
 * starterIntent packs the change lists, languages, country code and target mode into extras, and
 * onCreate reads them back with the same keys. onCreate then fills two sections with inflated rows
 * and wires up the buttons. Only the confirm button sets RESULT_SWITCH_OK before finishing, so a
 * caller should switch modes only on that result code.
 */
package com.telvinor.android.activity.basket

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import com.telvinor.android.R
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.activity.BaseActivity
import com.telvinor.android.asCurrencyString
import com.telvinor.android.common.TextProvider
import com.telvinor.android.repositories.enums.Language
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.ui.widget.TakeawayButton
import com.telvinor.android.ui.widget.TakeawayTextView
import com.telvinor.android.util.getTitle
import java.io.Serializable

class SwitchOrderModeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_basket_product_warning)
        // The safe call skips injection entirely when the component is null.
        TakeawayApplication.orderFlowComponent?.inject(this)

        // With no country available, onCreate returns after inflating the layout, leaving the
        // title, lists and buttons unfilled.
        val country = configRepository.country.value ?: return
        setSupportActionBar(findViewById(R.id.basketProductWarningToolbar))

        // A missing extra, or one that is not an OrderMode, falls back to DELIVERY.
        val newOrderMode = intent.getSerializableExtra(ORDER_MODE) as? OrderMode ?: OrderMode.DELIVERY
        // Any mode other than DELIVERY or PICKUP throws, so only those two may be passed to
        // starterIntent.
        val oldOrderMode = when (newOrderMode) {
            OrderMode.DELIVERY -> OrderMode.PICKUP
            OrderMode.PICKUP -> OrderMode.DELIVERY
            else -> throw IllegalStateException("ordermode should be delivery or pickup")
        }

        // The title reuses the confirm button's text key, and the literal "$ordermode" placeholder
        // is replaced with the target mode's title (the backslash stops Kotlin templating).
        title = TextProvider.get("basket", "switch_order_mode", "button_confirm", "Switch to \$ordermode")
            .replace("\$ordermode", newOrderMode.getTitle(), false)

        // Both lists are read with the keys that starterIntent wrote.
        val priceChanges = intent.getParcelableArrayListExtra<ProductPriceChange>(PARAMETER_PRICES_CHANGED)
        val availabilityChanges = intent.getParcelableArrayListExtra<ProductAvailabilityChange>(PARAMETER_AVAILABILITY_CHANGED)
        val language = intent.getSerializableExtra(PARAMETER_LANGUAGE) as Language

        // One change gets the singular heading and several get the plural; with zero, the heading
        // and container are both hidden, so the section takes no space.
        if (priceChanges.size == 1) {
            findViewById<TakeawayTextView>(R.id.basketProductPriceChangesTitle).text = TextProvider.get("basket", "switch_order_mode", "price_changes_single", "When switching to \$ordermode, the price of the product below will change.").replace("\$ordermode", newOrderMode.getTitle(), false)
        } else if (priceChanges.size > 1) {
            findViewById<TakeawayTextView>(R.id.basketProductPriceChangesTitle).text = TextProvider.get("basket", "switch_order_mode", "price_changes_plural", "When switching to \$ordermode, the price of the products below will change.").replace("\$ordermode", newOrderMode.getTitle(), false)
        } else {
            findViewById<TakeawayTextView>(R.id.basketProductPriceChangesTitle).visibility = View.GONE
            findViewById<LinearLayout>(R.id.basketProductPriceChangesContainer).visibility = View.GONE
        }

        // Clearing the container first means only the rows added below are shown, one per change.
        findViewById<LinearLayout>(R.id.basketProductPriceChangesContainer).removeAllViews()
        // Inflating against the container with attachToRoot false gives the row the container's
        // layout params, and the row is attached only once, by addView.
        priceChanges.forEach { productPriceChange ->
            val viewLayout = LayoutInflater.from(this)
                .inflate(
                    R.layout.row_product_change,
                    findViewById(R.id.basketProductPriceChangesContainer),
                    false
                )

            viewLayout
                .findViewById<TakeawayTextView>(R.id.priceChangeProductName)
                .text = productPriceChange.productName

            viewLayout
                .findViewById<TakeawayTextView>(R.id.priceChangeNewPrice)
                .text = productPriceChange.newPrice.asCurrencyString(country, language)

            viewLayout
                .findViewById<TakeawayTextView>(R.id.priceChangeOldPrice)
                .apply {
                    this.text = productPriceChange.oldPrice.asCurrencyString(country, language)
                    // OR-ing in the strike-through flag keeps the view's other paint flags, so the
                    // old price is shown crossed out beside the new one.
                    this.paintFlags = this.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }

            findViewById<LinearLayout>(R.id.basketProductPriceChangesContainer)
                .addView(viewLayout)
        }

        if (availabilityChanges.size == 1) {
            findViewById<TakeawayTextView>(R.id.basketProductAvailabilityChangesTitle).text = TextProvider.get("basket", "switch_order_mode", "availability_changes_single", "When switching to \$ordermode, the product below will not be available.").replace("\$ordermode", newOrderMode.getTitle(), false)
        } else if (availabilityChanges.size > 1) {
            findViewById<TakeawayTextView>(R.id.basketProductAvailabilityChangesTitle).text = TextProvider.get("basket", "switch_order_mode", "availability_changes_plural", "When switching to \$ordermode, the products below will not be available.").replace("\$ordermode", newOrderMode.getTitle(), false)
        } else {
            findViewById<TakeawayTextView>(R.id.basketProductAvailabilityChangesTitle).visibility = View.GONE
            findViewById<LinearLayout>(R.id.basketProductAvailabilityChangesContainer).visibility = View.GONE
        }

        findViewById<LinearLayout>(R.id.basketProductAvailabilityChangesContainer).removeAllViews()
        // Availability rows reuse the price-change row layout but hide both price views, so each
        // row shows only the product name.
        availabilityChanges.forEach { productAvailabilityChange ->
            val viewLayout = LayoutInflater.from(this)
                .inflate(
                    R.layout.row_product_change,
                    findViewById(R.id.basketProductAvailabilityChangesContainer),
                    false
                )

            viewLayout
                .findViewById<TakeawayTextView>(R.id.priceChangeProductName)
                .text = productAvailabilityChange.productName

            viewLayout.findViewById<TakeawayTextView>(R.id.priceChangeNewPrice).visibility = View.GONE
            viewLayout.findViewById<TakeawayTextView>(R.id.priceChangeOldPrice).visibility = View.GONE

            findViewById<LinearLayout>(R.id.basketProductAvailabilityChangesContainer)
                .addView(viewLayout)
        }

        // Cancel finishes without calling setResult, so the caller receives the default canceled
        // result.
        findViewById<TakeawayButton>(R.id.basketProductWarningCancelButton).apply {
            this.text = TextProvider.get("takeaway", "dialog", "cancel_dialog", "Cancel")
            setOnClickListener {
                finish()
            }
        }

        findViewById<TakeawayButton>(R.id.basketProductWarningConfirmButton).apply {
            this.text = TextProvider.get("basket", "switch_order_mode", "button_confirm", "Switch to \$ordermode")
                .replace("\$ordermode", newOrderMode.getTitle(), false)
            setOnClickListener {
                // The caller compares the result code against this constant to learn that the user
                // accepted the switch.
                setResult(RESULT_SWITCH_OK)
                finish()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // The toolbar's home button also finishes without a result, just like cancel; super is
            // still called and its return value is passed back.
            android.R.id.home -> finish()
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {

        private const val PARAMETER_PRICES_CHANGED = "prices_changed"
        private const val PARAMETER_AVAILABILITY_CHANGED = "availability_changed"
        private const val PARAMETER_COUNTRY_ISO = "country_iso"
        private const val PARAMETER_COUNTRY_LANGUAGE = "country_language"
        private const val PARAMETER_LANGUAGE = "language"
        private const val ORDER_MODE = "ordermode"
        /**
         * The value is distinct from the platform's RESULT_OK (-1) and RESULT_CANCELED (0).
         */
        const val RESULT_SWITCH_OK = 69

        fun starterIntent(
            context: Context,
            productPriceChanges: List<ProductPriceChange>,
            productAvailabilityChanges: List<ProductAvailabilityChange>,
            countryIso: String,
            countryLanguage: Language,
            language: Language,
            orderMode: OrderMode
        ) = Intent(context, SwitchOrderModeActivity::class.java).apply {
            // Copying into new ArrayLists means later changes to the caller's lists do not reach
            // the extras.
            putExtra(PARAMETER_PRICES_CHANGED, ArrayList(productPriceChanges))
            putExtra(PARAMETER_AVAILABILITY_CHANGED, ArrayList(productAvailabilityChanges))
            putExtra(PARAMETER_COUNTRY_ISO, countryIso)
            putExtra(PARAMETER_COUNTRY_LANGUAGE, countryLanguage)
            putExtra(PARAMETER_LANGUAGE, language)
            // The cast selects putExtra's Serializable overload, matching getSerializableExtra in
            // onCreate.
            putExtra(ORDER_MODE, orderMode as Serializable)
        }
    }
}
