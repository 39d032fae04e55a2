/*
 * Handles the resend button on the verify account screen: it puts the button into a loading state,
 * asks for the verification email to be sent again for the activity's email and loaded country,
 * and schedules a ResendResetRunnable to clear the loading state 3.5 seconds later.
 */
package com.telvinor.android.activity.sidebar

import android.os.Handler
import android.view.View
import com.telvinor.android.Dataset
import com.telvinor.android.LegacyTools
import com.telvinor.android.repositories.config.country.Country
import kotlinx.android.synthetic.main.activity_verify_account.*

class ResendClickListener(val activity: VerifyAccountActivity)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.verifyAccountResendButton.isLoading = true
        LegacyTools.getInstance().resendEmailVerification(activity,
                activity.application as Dataset, activity.email,
                activity.configRepository.country.value as? Country)
        // Handler() binds to the looper of the calling thread, the UI thread for a click, so the
        // reset runs there.
        Handler().postDelayed(ResendResetRunnable(this), 3500)
    }
}
