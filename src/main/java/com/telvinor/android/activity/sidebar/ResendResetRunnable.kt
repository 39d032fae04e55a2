/*
 * Clears the loading state of the verify account resend button, run after the delay scheduled by
 * ResendClickListener.
 */
package com.telvinor.android.activity.sidebar

import kotlinx.android.synthetic.main.activity_verify_account.*

class ResendResetRunnable(private val listener: ResendClickListener) : Runnable {
    override fun run() {
        listener.activity.verifyAccountResendButton.isLoading = false
    }
}
