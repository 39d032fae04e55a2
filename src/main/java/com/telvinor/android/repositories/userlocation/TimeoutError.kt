package com.telvinor.android.repositories.userlocation

/**
 * No location arrived in time.
 */
object TimeoutError : UserLocationResult()
