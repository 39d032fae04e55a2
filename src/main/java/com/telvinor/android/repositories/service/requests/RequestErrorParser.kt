package com.telvinor.android.repositories.service.requests

import com.telvinor.android.repositories.enums.RequestErrorType
import com.telvinor.android.repositories.service.RequestError
import java.io.IOException
import javax.net.ssl.SSLException

object RequestErrorParser {
    /**
     * TLS failures usually come from a wrong device clock, so they map to DATE_ERROR; other I/O
     * failures are connection errors.
     */
    fun parse(throwable: Throwable): RequestError = when (throwable) {
        is RequestError -> throwable
        is SSLException -> RequestError(RequestErrorType.DATE_ERROR.value, throwable.message, throwable)
        is IOException -> RequestError(RequestErrorType.CONNECTION_ERROR.value, throwable.message, throwable)
        else -> RequestError(-1, throwable.message, throwable)
    }
}
