/*
 * Result case for when location settings block a lookup, holding the resolvable exception.
 */
package com.telvinor.android.repositories.userlocation

import com.google.android.gms.common.api.ResolvableApiException

data class LocationServicesDisabled(val resolvable: ResolvableApiException) : UserLocationResult()
