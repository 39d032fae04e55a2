package com.telvinor.android.repositories.userlocation

/**
 * Location settings can't be satisfied or checked, and the user can't fix this.
 */
object LocationServicesNotAvailable : UserLocationResult()
