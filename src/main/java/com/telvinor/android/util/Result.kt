package com.telvinor.android.util

import com.telvinor.android.repositories.service.RequestError

/**
 * Holds either a successful value or an error.
 * @param <T>
 */
sealed class Result<out T> {
    /**
     * A successful outcome carrying the produced value.
     */
    data class Success<out T>(val value: T) : Result<T>()
    /**
     * A failure; message may be null, and cause defaults to null when no RequestError is attached.
     */
    data class Error(val message: String?, val cause: RequestError? = null) : Result<Nothing>()
}
