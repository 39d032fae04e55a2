/*
 * Connects the app's dependency graph and its token-expiry handling to the shared address search
 * screen from the location UI library. Injection in onCreate supplies the view model factory that
 * the base class declares. Request errors are intercepted: an invalid token logs the user out and
 * shows a notice, while every other error falls back to the base handling.
 */
package com.telvinor.android.activity.content

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.telvinor.android.Dataset
import com.telvinor.android.LegacyTools
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.repositories.enums.RequestErrorType
import com.telvinor.android.repositories.service.RequestError
import com.telvinor.android.ui.dialog.TakeawayAlertDialog
import com.telvinor.android.ui.dialog.setOkButtonAsPositive
import com.telvinor.locationui.BaseAddressSearchFragment
import javax.inject.Inject

class AddressSearchFragment : BaseAddressSearchFragment() {

    @Inject
    override lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TakeawayApplication.orderFlowComponent?.inject(this)
    }

    override fun handleRequestError(error: RequestError) {
        if (error.errorCode == RequestErrorType.TOKEN_INVALID.value) {
            // Logout runs before the dialog appears, and the cast expects the application object
            // to implement Dataset.
            LegacyTools.getInstance().logoutUser(activity, activity?.application as Dataset)

            TakeawayAlertDialog(requireActivity())
                    .setTitle("takeaway", "dialog", "notification_title")
                    .setMessage("takeaway", "login_dialog", "login_failed")
                    .setOkButtonAsPositive()
                    .show()
        } else {
            super.handleRequestError(error)
        }
    }
}
