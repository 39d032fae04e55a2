/*
 * Supplies the paging library with order history data sources, all built from the same parameters,
 * request helper, dispatchers and errors LiveData.
 */
package com.telvinor.android.repositories.orderhistory.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.orderhistory.model.HistoryOrder
import com.telvinor.android.repositories.orderhistory.model.OrderHistoryRequestParameters
import com.telvinor.android.repositories.shared.request.RequestHelper

class OrderHistoryPagingDataSourceFactory(
    val args: OrderHistoryRequestParameters,
    val requestHelper: RequestHelper,
    val dispatchers: CoroutineContextProvider,
    val errors: MutableLiveData<List<OrderHistoryError>>
) : DataSource.Factory<Int, HistoryOrder>() {

    /**
     * Each call returns a new source, for example after invalidation, and every source publishes
     * to the one shared errors LiveData.
     */
    override fun create(): DataSource<Int, HistoryOrder> =
        OrderHistoryDataSource(args, requestHelper, dispatchers, errors)
}
