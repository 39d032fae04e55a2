/*
 * Receives the messages and exceptions that TakeawayLog fans out to each subscriber.
 */
package com.telvinor.android.common.logs

interface ITakeawayLog {
    fun onMessagePublished(msg: String?)
    fun onExceptionPublished(throwable: Throwable)
}
