/*
 * Prints published messages and exception messages to standard output, with no tag.
 */
package com.telvinor.android.common.logs

class SystemLog : ITakeawayLog {

    override fun onMessagePublished(msg: String?) {
        println(msg)
    }

    override fun onExceptionPublished(throwable: Throwable) {
        println(throwable.message)
    }
}
