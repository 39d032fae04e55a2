/*
 * Builds a stream of paged order history. Each call makes a new data source factory from the
 * request parameters and a new errors LiveData, then wraps the factory with LivePagedListBuilder
 * using one fixed paging config. The returned OrderHistory pairs the paged orders with that same
 * errors object, exposed as read-only, so callers observe list and failures together.
 */
package com.telvinor.android.repositories.orderhistory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.orderhistory.datasource.OrderHistoryError
import com.telvinor.android.repositories.orderhistory.datasource.OrderHistoryPagingDataSourceFactory
import com.telvinor.android.repositories.orderhistory.model.HistoryOrder
import com.telvinor.android.repositories.orderhistory.model.OrderHistory
import com.telvinor.android.repositories.orderhistory.model.OrderHistoryRequestParameters
import com.telvinor.android.repositories.shared.request.RequestHelper

/**
 * Repository used to get the paged order history data together with the errors of its requests.
 * @param dispatchers CoroutineContextProvider to resolve the context a Coroutine runs in.
 */
class OrderHistoryRepository(
    private val dispatchers: CoroutineContextProvider,
    private val requestHelper: RequestHelper
) {

    companion object {
        /**
         * Pages hold 10 items and the first load also asks for 10. The next page is requested once
         * display comes within 10 items of the loaded end. Placeholders are enabled.
         */
        private val PAGING_CONFIG = PagedList.Config.Builder()
            .setPageSize(10)
            .setInitialLoadSizeHint(10)
            .setPrefetchDistance(10)
            .setEnablePlaceholders(true)
            .build()
    }

    fun getOrderHistory(
        args: OrderHistoryRequestParameters,
        boundaryCallback: PagedList.BoundaryCallback<HistoryOrder>?
    ): OrderHistory {

        // A new LiveData is created on every call, so separate order histories never share error
        // state.
        val errors = MutableLiveData<List<OrderHistoryError>>()

        val dataSource = OrderHistoryPagingDataSourceFactory(
            args,
            requestHelper,
            dispatchers,
            errors
        )
        val orders = LivePagedListBuilder(dataSource, PAGING_CONFIG)
            .setBoundaryCallback(boundaryCallback)
            .build()

        return OrderHistory(orders, errors as LiveData<List<OrderHistoryError>>)
    }
}
