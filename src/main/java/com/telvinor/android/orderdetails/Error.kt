/*
 * An OrderDetailsEmptyState variant pairing an optional message with a caller-supplied retry
 * action.
 */
package com.telvinor.android.orderdetails

data class Error(
    val message: String?,
    val retry: () -> Unit
) : OrderDetailsEmptyState()
