/*
 * Forwards published log messages to the Crashlytics log and published exceptions as recorded
 * non-fatal exceptions.
 */
package com.telvinor.android.common.logs

import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsLog : ITakeawayLog {
    override fun onMessagePublished(msg: String?) {
        // A null message is dropped rather than logged.
        msg?.let {
            FirebaseCrashlytics.getInstance().log(it)
        }
    }

    override fun onExceptionPublished(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }
}
