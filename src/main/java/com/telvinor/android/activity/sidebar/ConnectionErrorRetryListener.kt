/*
 * Turns a click on the loyalty shop sidebar item into an alert that reports a connection error,
 * with an OK button and a neutral retry button; it reaches the hosting activity through the
 * sidebar held by the RequestErrorObserver that created it.
 */
package com.telvinor.android.activity.sidebar

import android.view.View
import com.telvinor.android.ui.dialog.TakeawayAlertDialog
import com.telvinor.android.ui.dialog.setConnectionErrorMessage
import com.telvinor.android.ui.dialog.setOkButtonAsPositive
import com.telvinor.android.ui.dialog.setRetryButtonAsNeutral

class ConnectionErrorRetryListener(private val observer: RequestErrorObserver) :
        View.OnClickListener {
    override fun onClick(v: View) {
        TakeawayAlertDialog(observer.sidebar.requireActivity())
                .setConnectionErrorMessage()
                .setOkButtonAsPositive()
                .setRetryButtonAsNeutral(90)
                .show()
    }
}
