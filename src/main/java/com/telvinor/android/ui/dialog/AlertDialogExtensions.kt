/*
 * Extension helpers give a TakeawayAlertDialog preset title and message pairs for connection,
 * login and session-expired errors, plus preset positive, negative and neutral buttons whose
 * labels come from TextProvider. Each helper returns the dialog, so the calls can be chained.
 */
package com.telvinor.android.ui.dialog

import com.telvinor.android.common.TextProvider

fun TakeawayAlertDialog.setConnectionErrorMessage(): TakeawayAlertDialog {
    return setTitle("orders", "empty_state", "error_title")
        .setMessage("takeaway", "dialog", "connection_problem_message")
}

fun TakeawayAlertDialog.setLoginErrorMessage(): TakeawayAlertDialog {
    return setTitle("accessibility", "sidebar", "login_failed")
        .setMessage("takeaway", "login_dialog", "login_failed")
}

/**
 * Uses the same title as the login-failed helper; only the message differs.
 */
fun TakeawayAlertDialog.setSessionExpiredErrorMessage(): TakeawayAlertDialog {
    return setTitle("accessibility", "sidebar", "login_failed")
        .setMessage("takeaway", "login_dialog", "session_expired")
}

@JvmOverloads
fun TakeawayAlertDialog.setOkButtonAsPositive(callbackCode: Int? = null): TakeawayAlertDialog {
    return setPositiveButton(TextProvider.get("takeaway", "dialog", "confirm_dialog"), callbackCode)
}

@JvmOverloads
fun TakeawayAlertDialog.setCancelButtonAsNegative(callbackCode: Int? = null): TakeawayAlertDialog {
    return setNegativeButton(TextProvider.get("takeaway", "dialog", "cancel_dialog"), callbackCode)
}

@JvmOverloads
fun TakeawayAlertDialog.setRetryButtonAsNeutral(callbackCode: Int? = null): TakeawayAlertDialog {
    return setNeutralButton(TextProvider.get("orders", "snackbar", "error_button"), callbackCode)
}
