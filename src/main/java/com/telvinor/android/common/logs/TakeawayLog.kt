/*
 * Keeps a set of ITakeawayLog subscribers and fans each log call out to all of them in
 * subscription order. Callers use the static log overloads: strings go to onMessagePublished and
 * throwables to onExceptionPublished. Intents are first flattened into a message string. The
 * concurrent queue lets callers log from any thread while others subscribe or unsubscribe.
 */
package com.telvinor.android.common.logs

import android.content.Intent
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.jvm.JvmStatic

object TakeawayLog {
    private val loggers = ConcurrentLinkedQueue<ITakeawayLog>()

    @JvmStatic
    fun log(message: String) = sendLogMessage(message)

    @JvmStatic
    fun log(t: Throwable) = sendExceptions(t)

    @JvmStatic
    fun log(message: String, i: Intent) {
        // For message "open", flags 0 and no action, package or extras, the text is "open: ,
        // flags: 0, action: null, package: null, extras: null".
        val msg = "$message: ${
            ", flags: ${i.flags}" +
                    ", action: ${i.action}" +
                    ", package: ${i.`package`}" +
                    ", extras: ${i.extras?.keySet()?.joinToString { key -> "$key : ${i.extras?.get(key)}" }}"
        }"
        sendLogMessage(msg)
    }

    @JvmStatic
    fun subscribe(logTool: ITakeawayLog) {
        // A logger that is already subscribed, compared by equals, is not added twice.
        if (loggers.contains(logTool).not())
            loggers.add(logTool)
    }

    @JvmStatic
    fun unsubscribe(logTool: ITakeawayLog) {
        loggers.remove(logTool)
    }

    /**
     * With no subscribers, the message is simply discarded.
     */
    private fun sendLogMessage(msg: String = "") {
        loggers.forEach {
            it.onMessagePublished(msg)
        }
    }

    private fun sendExceptions(throwable: Throwable) {
        loggers.forEach {
            it.onExceptionPublished(throwable)
        }
    }
}
