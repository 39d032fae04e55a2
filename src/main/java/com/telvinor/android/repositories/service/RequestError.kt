/*
 * A Throwable carrying a numeric code, an optional message and an optional cause, plus server
 * metadata set after construction.
 */
package com.telvinor.android.repositories.service

class RequestError(val errorCode: Int, override val message: String? = "", val throwable: Throwable? = null) : Throwable(throwable) {

    var generator: String? = null
    var version: String? = null
    var startMessage: String? = null
    var endMessage: String? = null

    val hasMessage: Boolean
        get() = !message.isNullOrBlank()

    /**
     * Computed on every read. It is true when the start or end message is non-empty, and
     * whitespace counts here, unlike in hasMessage.
     */
    var hasExtraError: Boolean = false
        get() = startMessage != null && !startMessage!!.isEmpty() || endMessage != null && !endMessage!!.isEmpty()
}
