/*
 * Supplies the base tip-the-driver fragment with injected dependencies and turns its tipping
 * callbacks into analytics events. Both tracking methods convert the integer payment method
 * through analyticsPaymentMethodConverter before handing it to trackingManager. The button-click
 * event takes its title from the try-again flag and adds a fixed label. The added-tip event also
 * converts the card state into a tipping status. Dependencies come from the feature component,
 * injected before super.onCreate.
 */
package com.telvinor.android.activity.orderdetails

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.activity.content.AnalyticsPaymentMethodConverter
import com.telvinor.android.activity.content.AnalyticsTippingStatusConverter
import com.telvinor.android.analytics.TrackingManager
import com.telvinor.android.analytics.consts.AnalyticsConst
import com.telvinor.android.tipping.TipDriverFragment
import com.telvinor.android.ui.widget.CardState
import java.math.BigDecimal
import javax.inject.Inject

class TipDriverFragmentImpl : TipDriverFragment() {

    companion object {
        /**
         * Factory used by the order-details activity to build this fragment.
         */
        fun create(): TipDriverFragment {
            return TipDriverFragmentImpl()
        }
        /**
         * Fixed label sent with every tipping button click.
         */
        const val ANALYTICS_TIP_THE_COURIER = "Tip the courier"
    }

    @Inject
    lateinit var trackingManager: TrackingManager

    @Inject
    lateinit var analyticsPaymentMethodConverter: AnalyticsPaymentMethodConverter

    @Inject
    lateinit var analyticsTippingStatusConverter: AnalyticsTippingStatusConverter

    @Inject
    override lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        TakeawayApplication.featureComponent?.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun trackTippingButtonClick(
        percentage: Int,
        amount: BigDecimal,
        currency: String,
        paymentMethod: Int,
        tryAgain: Boolean
    ) {
        // Defaults to the add-tip event; tryAgain set to true switches the title to the try-again
        // event.
        var title = AnalyticsConst.EVENT_HAS_CLICKED_ADD_TIP
        if (tryAgain) {
            title = AnalyticsConst.EVENT_HAS_CLICKED_TRY_AGAIN
        }

        trackingManager.trackTippingButtonClick(
            title,
            percentage,
            amount,
            currency,
            analyticsPaymentMethodConverter.convert(paymentMethod),
            ANALYTICS_TIP_THE_COURIER
        )
    }

    override fun trackHasAddedTip(
        percentage: Int,
        transactionId: String,
        amount: BigDecimal,
        currency: String,
        paymentMethod: Int,
        paymentStatus: CardState
    ) {
        // Unlike the click event, no label is passed here, and the title is always
        // EVENT_HAS_ADDED_TIP.
        trackingManager.trackHasAddedTip(
            AnalyticsConst.EVENT_HAS_ADDED_TIP,
            percentage,
            transactionId,
            amount,
            currency,
            analyticsPaymentMethodConverter.convert(paymentMethod),
            analyticsTippingStatusConverter.convert(paymentStatus)
        )
    }
}
