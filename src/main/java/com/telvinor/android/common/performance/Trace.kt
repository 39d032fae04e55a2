/*
 * Start, stop and metric operations for a performance trace, plus a helper that wraps a block.
 */
package com.telvinor.android.common.performance

interface Trace {
    fun start()
    fun stop()
    fun putMetric(name: String, value: Long): Unit

    fun <R> trace(action: () -> R): R {
        start()
        val result = action()
        // Stop runs only when the action returns normally, so an exception leaves the trace
        // unstopped.
        stop()
        return result
    }
}
