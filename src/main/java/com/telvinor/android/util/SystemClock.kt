package com.telvinor.android.util

import javax.inject.Inject

/**
 * Injectable wrapper around [android.os.SystemClock], so callers can be given another clock.
 */
class SystemClock @Inject constructor() {

    fun elapsedRealtime(): Long = android.os.SystemClock.elapsedRealtime()
}
