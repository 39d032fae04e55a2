/*
 * Handles a click on the loyalty shop sidebar item: it logs and tracks the event with the
 * sidebar's current address, closes the drawer, then opens the shop URL from the loyalty result
 * either in a Chrome Custom Tab or in an in-app web view dialog, chosen by the result's
 * openExternally flag.
 */
package com.telvinor.android.activity.sidebar

import android.view.View
import com.telvinor.android.LegacyTools
import com.telvinor.android.activity.dialog.LoyaltyShopWebViewDialog
import com.telvinor.android.analytics.consts.AnalyticsConst
import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.repositories.loyaltypoints.model.LoyaltyPointsResult
import com.telvinor.android.ui.browser.ChromeCustomTabsTools

class LoyaltyShopClickListener(
        private val observer: LoyaltyPointsObserver,
        private val result: LoyaltyPointsResult?) : View.OnClickListener {

    override fun onClick(v: View) {
        TakeawayLog.log("Sidebar - Loyality Shop item clicked.")
        observer.sidebar.trackingManager.trackLoyaltyShop(AnalyticsConst.EVENT_SHOW_LOYALTY_SHOP,
                observer.sidebar.currentAddress)
        LegacyTools.getInstance().closeDrawer(observer.sidebar.activity)
        // With a null result or a null URL, only the logging, tracking and drawer closing happen.
        result?.url?.let {
            if (result.openExternally) {
                ChromeCustomTabsTools.openCustomTab(observer.sidebar.requireContext(), it,
                        null)
            } else {
                // Missing points are passed to the dialog as an empty string.
                LoyaltyShopWebViewDialog(observer.sidebar.activity,
                        observer.sidebar.isLoggedIn(),
                        result.points?.toString() ?: "").show()
            }
        }
    }
}
