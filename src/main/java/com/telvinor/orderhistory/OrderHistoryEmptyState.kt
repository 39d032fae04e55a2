package com.telvinor.orderhistory

/**
 * State used when there are no orders to show.
 */
sealed class OrderHistoryEmptyState {
    /** State when no orders are available. */
    object NoOrders : OrderHistoryEmptyState()
    /** State when an error occurs while loading the first [HistoryOrder] page. */
    data class Error(val errorCode: Int?, val message: String?, val retry: () -> Unit) : OrderHistoryEmptyState()
    /** State when the [HistoryOrder] pages are loading for the first time.  */
    object Loading : OrderHistoryEmptyState()
}
