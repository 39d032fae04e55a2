/*
 * Shows the order history screen by extending OrderHistoryActivity, supplying its injected view
 * model factory and answering its callbacks with navigation. onCreate injects dependencies and
 * lets the base class build the screen. It then either sends the user to the splash screen when no
 * country is configured, or records a show-order-history analytics event with the selected
 * location.
 */
package com.telvinor.android.activity.orderhistory

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.telvinor.android.Dataset
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.activity.RestaurantListActivity
import com.telvinor.android.activity.Splash
import com.telvinor.android.activity.orderdetails.OrderDetailsActivityImpl
import com.telvinor.android.analytics.CurrentAddress
import com.telvinor.android.analytics.TrackingManager
import com.telvinor.android.analytics.consts.AnalyticsConst
import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.orderdetails.OrderDetailsActivity
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.orderhistory.model.HistoryOrder
import com.telvinor.orderhistory.OrderHistoryActivity
import javax.inject.Inject

class OrderHistoryActivityImpl : OrderHistoryActivity() {
    @Inject
    override lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var configRepository: ConfigRepository

    @Inject
    lateinit var trackingManager: TrackingManager

    @Inject
    lateinit var dataset: Dataset

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the overridden viewModelFactory and the other
        // fields are already set while the base onCreate runs.
        TakeawayApplication.featureComponent?.inject(this)

        super.onCreate(savedInstanceState)

        // Stops here when restartApp has already finished this activity, so no tracking event is
        // sent for a screen that is closing.
        if (restartApp()) {
            return
        }

        trackingManager.trackOrderHistory(
            AnalyticsConst.EVENT_SHOW_ORDER_HISTORY,
            CurrentAddress(dataset.selectedLatitude, dataset.selectedLongitude, dataset.currentCity, dataset.currentPostcode)
        )
    }

    override fun onOrderClicked(order: HistoryOrder) {
        startActivity(
            Intent(this, OrderDetailsActivityImpl::class.java)
                .putExtra("arguments", OrderDetailsActivity.getOrderDetailsArguments(order))
        )
    }

    override fun browseRestaurants() {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing restaurant list in the task to the top and
        // removes the activities above it, instead of stacking a new copy.
        startActivity(Intent(this, RestaurantListActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    override fun onUpButtonClicked() {
        startActivity(Intent(this, RestaurantListActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    /**
     * Returns true after starting Splash and finishing when no country is set; otherwise returns
     * false and does nothing.
     */
    private fun restartApp(): Boolean {
        if (configRepository.country.value == null) {
            TakeawayLog.log(javaClass.simpleName + "::onCreate(), current country is null.")
            startActivity(Intent(applicationContext, Splash::class.java))
            finish()
            return true
        }
        return false
    }
}
