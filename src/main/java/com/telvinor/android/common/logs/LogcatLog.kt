/*
 * Writes published messages and exceptions to Logcat at debug level under one fixed tag.
 */
package com.telvinor.android.common.logs

import android.util.Log

class LogcatLog : ITakeawayLog {

    override fun onMessagePublished(msg: String?) {
        Log.d("Takeaway", msg)
    }

    override fun onExceptionPublished(throwable: Throwable) {
        // Falls back to toString when the throwable has no message.
        Log.d("Takeaway", throwable.message ?: throwable.toString())
    }
}
