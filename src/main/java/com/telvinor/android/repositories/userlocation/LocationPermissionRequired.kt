package com.telvinor.android.repositories.userlocation

/**
 * The app lacks the location permission, so the caller must ask the user for it.
 */
object LocationPermissionRequired : UserLocationResult()
