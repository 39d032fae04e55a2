package com.telvinor.android.requests.parameters

/**
 * The values of one web service request; getParameters describes them for the error log.
 */
interface RequestParameter {
    fun getParameters(): String = toString()
}
