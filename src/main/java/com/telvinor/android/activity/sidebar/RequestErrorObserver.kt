/*
 * Reacts to request errors reported to the sidebar. An invalid-token error logs the user out and
 * shows a login error alert; then, whatever the error, if no loyalty points have been loaded yet,
 * the loyalty shop item is rebound so a click shows a connection error dialog instead of opening
 * the shop.
 */
package com.telvinor.android.activity.sidebar

import androidx.lifecycle.Observer
import com.telvinor.android.Dataset
import com.telvinor.android.LegacyTools
import com.telvinor.android.R
import com.telvinor.android.repositories.enums.RequestErrorType
import com.telvinor.android.repositories.service.RequestError
import com.telvinor.android.ui.dialog.TakeawayAlertDialog
import com.telvinor.android.ui.dialog.setLoginErrorMessage
import com.telvinor.android.ui.dialog.setOkButtonAsPositive
import com.telvinor.android.ui.widget.sidebar.SidebarItem

class RequestErrorObserver(val sidebar: RedesignedSidebar) : Observer<RequestError> {
    override fun onChanged(requestError: RequestError?) {
        requestError?.let {
            if (it.errorCode == RequestErrorType.TOKEN_INVALID.value) {
                // Casting to Dataset throws if the sidebar has no activity, since null cannot be
                // cast to the non-null Dataset type.
                LegacyTools.getInstance().logoutUser(sidebar.activity, sidebar.activity?.application as Dataset)
                TakeawayAlertDialog(sidebar.requireActivity())
                        .setLoginErrorMessage()
                        .setOkButtonAsPositive()
                        .show()
            }
        }
        // This check runs even when requestError is null.
        if (sidebar.viewModel.loyaltyPoints.value == null) {
            // Without loaded points the shop item only offers a connection error dialog
            sidebar.view!!.findViewById<SidebarItem>(R.id.sidebarLoyaltyShop)
                    .setOnClickListener(ConnectionErrorRetryListener(this))
        }
    }
}
