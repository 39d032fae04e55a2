/*
 * Result case carrying a successfully obtained device location.
 */
package com.telvinor.android.repositories.userlocation

import android.location.Location

data class UserLocationSuccess(val location: Location) : UserLocationResult()
