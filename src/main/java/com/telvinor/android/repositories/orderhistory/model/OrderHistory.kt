/*
 * Pairs an observable paged list of history orders with a separate observable list of
 * OrderHistoryError values.
 */
package com.telvinor.android.repositories.orderhistory.model

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.telvinor.android.repositories.orderhistory.datasource.OrderHistoryError

data class OrderHistory(
    val pagedList: LiveData<PagedList<HistoryOrder>>,
    val errors: LiveData<List<OrderHistoryError>>
)
