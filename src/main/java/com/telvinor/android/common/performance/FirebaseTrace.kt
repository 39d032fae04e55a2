/*
 * Wraps a Firebase Performance trace named by key. Every call is a no-op when the trace is null.
 */
package com.telvinor.android.common.performance

import com.google.firebase.perf.FirebasePerformance

open class FirebaseTrace(key: String) : Trace {
    /**
     * runInProduction's nullable result makes this field nullable, hence the safe calls below.
     */
    private val trace = runInProduction { FirebasePerformance.getInstance().newTrace(key) }

    override fun start() {
        trace?.start()
    }

    override fun stop() {
        trace?.stop()
    }

    override fun putMetric(name: String, value: Long) {
        trace?.putMetric(name, value)
    }
}
