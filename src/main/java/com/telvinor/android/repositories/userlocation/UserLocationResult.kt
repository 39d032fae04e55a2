package com.telvinor.android.repositories.userlocation

/**
 * Outcome of a request for the user's location.
 */
sealed class UserLocationResult
