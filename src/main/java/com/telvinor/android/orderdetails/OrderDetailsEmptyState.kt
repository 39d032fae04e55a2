package com.telvinor.android.orderdetails

/**
 * What the order details screen shows instead of the order; [Error] is its one case.
 */
sealed class OrderDetailsEmptyState
