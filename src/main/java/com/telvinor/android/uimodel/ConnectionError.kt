package com.telvinor.android.uimodel

/**
 * The data could not be loaded from the server.
 */
class ConnectionError : Throwable()
