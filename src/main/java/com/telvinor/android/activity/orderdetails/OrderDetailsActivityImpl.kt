/*
 * Connects the base order-details screen to app navigation and shared state. It injects tracking
 * and the view-model factory, and sends the up button back to order history. It turns a past order
 * into a reorder: the restaurant's address, coordinates, postcode and delivery area are written
 * into the shared Dataset application object. It then opens the restaurant list, passing the
 * restaurant id, formatted product list and order mode as extras. It also supplies the tipping
 * return URL, the tip fragment and a restart path through the splash screen.
 */
package com.telvinor.android.activity.orderdetails

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.telvinor.android.Dataset
import com.telvinor.android.R
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.activity.RestaurantListActivity
import com.telvinor.android.activity.Splash
import com.telvinor.android.activity.orderhistory.OrderHistoryActivityImpl
import com.telvinor.android.analytics.TrackingManager
import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.deprecateddata.DeliveryArea
import com.telvinor.android.orderdetails.OrderDetailsActivity
import com.telvinor.android.orderdetails.ReorderData
import com.telvinor.android.repositories.orderdetails.model.format
import com.telvinor.android.tipping.TipDriverFragment
import com.telvinor.android.util.putParcelableExtra
import javax.inject.Inject

class OrderDetailsActivityImpl : OrderDetailsActivity() {

    @Inject lateinit var trackingManager: TrackingManager

    @Inject
    override lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        TakeawayApplication.featureComponent?.inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * CLEAR_TOP returns to an existing order-history instance and removes this screen and anything
     * above it, instead of stacking a new copy.
     */
    override fun onUpButtonClicked() {
        startActivity(
                Intent(this, OrderHistoryActivityImpl::class.java).addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
        )
    }

    override fun reorder(orderDetails: ReorderData) {
        val application = application as Dataset
        // Cleared first so no field from an earlier fixed area survives; it is refilled from this
        // order further down.
        application.fixDeliveryArea.clear()
        application.currentFormattedAddress = orderDetails.restaurantLocation.formattedAddress
        // Street, city and house number are nulled because the reorder data carries only the
        // formatted address and postcode.
        application.currentStreet = null
        application.currentCity = null
        // Coordinates are overwritten only when present; a null latitude or longitude leaves the
        // previously selected value in place.
        orderDetails.restaurantLocation.latitude?.let { application.selectedLatitude = it.toDouble() }
        orderDetails.restaurantLocation.longitude?.let { application.selectedLongitude = it.toDouble() }
        application.currentHouseNumber = null
        application.currentPostcode = orderDetails.postcode
        application.currentPolygonPostcode = orderDetails.postcode

        // A fresh DeliveryArea holding only this order's id and name replaces the current one.
        val currentDeliveryArea = DeliveryArea()
        currentDeliveryArea.id = orderDetails.deliveryAreaId
        currentDeliveryArea.name = orderDetails.deliveryAreaName
        application.currentDeliveryArea = currentDeliveryArea

        application.fixDeliveryArea.postcode = orderDetails.postcode
        application.fixDeliveryArea.deliveryAreaId = orderDetails.deliveryAreaId
        application.fixDeliveryArea.deliveryAreaName = orderDetails.deliveryAreaName

        val intent = Intent(this, RestaurantListActivity::class.java)
        intent.putExtra("postcode", orderDetails.deliveryAreaId)
        intent.putExtra("restaurant_id", orderDetails.restaurantId)
        intent.putExtra("order_list", orderDetails.orderProducts.format())
        intent.putParcelableExtra("order_mode", orderDetails.orderMode)
        // Clears any activities above an existing restaurant list so the back stack does not grow
        // with each reorder.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    /**
     * Appends "://" to the scheme string from resources, giving a URL made of the scheme alone.
     */
    override val tippingPaymentReturnUrl: String
        get() = getString(R.string.tipping_scheme_orderdetails) + "://"

    override fun createTipDriverFragment(): TipDriverFragment {
        return TipDriverFragmentImpl.create()
    }

    /**
     * Logs, opens the splash screen and finishes this activity so it does not stay on the back
     * stack.
     */
    override fun restartApp() {
        TakeawayLog.log(javaClass.simpleName + "::onCreate(), current country is null.")
        startActivity(Intent(applicationContext, Splash::class.java))
        finish()
    }
}
