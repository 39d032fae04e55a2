/*
 * Reacts to each new loyalty points result by rebinding the loyalty shop sidebar item's click
 * handler with that result, then fading the points label in or out over 350 ms. The label shows
 * the points only when the result is marked available and carries a number; any other result,
 * including null, fades it out.
 */
package com.telvinor.android.activity.sidebar

import android.widget.TextView
import androidx.lifecycle.Observer
import com.telvinor.android.R
import com.telvinor.android.repositories.loyaltypoints.model.LoyaltyPointsResult
import com.telvinor.android.ui.animation.HideOnAnimationEnd
import com.telvinor.android.ui.animation.ShowOnAnimationStart
import com.telvinor.android.ui.widget.setTranslatableTextPrefix
import com.telvinor.android.ui.widget.sidebar.SidebarItem

class LoyaltyPointsObserver(
        val sidebar: RedesignedSidebar,
        private val pointsView: TextView) : Observer<LoyaltyPointsResult> {

    override fun onChanged(result: LoyaltyPointsResult?) {
        // The listener is replaced on every change, so the shop item acts on the latest result,
        // even a null one; view!! throws if the sidebar has no view at that moment.
        sidebar.view!!.findViewById<SidebarItem>(R.id.sidebarLoyaltyShop)
                .setOnClickListener(LoyaltyShopClickListener(this, result))

        if (result?.available == true && result.points != null) {
            pointsView.setTranslatableTextPrefix("${result.points} ")
            pointsView.animate()
                    .alpha(1f)
                    .setListener(ShowOnAnimationStart(pointsView))
                    .setDuration(350)
                    .start()
        } else {
            pointsView.animate()
                    .alpha(0f)
                    .setListener(HideOnAnimationEnd(pointsView))
                    .setDuration(350)
                    .start()
        }
    }
}
