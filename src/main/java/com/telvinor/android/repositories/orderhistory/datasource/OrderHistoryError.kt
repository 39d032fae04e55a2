package com.telvinor.android.repositories.orderhistory.datasource

import com.telvinor.android.repositories.service.RequestError

/**
 * Wrapper for errors happened in the OrderHistoryDataSource.
 * @param page Represents the page request which failed.
 * @param requestError Represents the error which occurred.
 * @param retry Represents the action the DataSource saved to retry the call.
 */
data class OrderHistoryError(
    val page: Int?,
    val requestError: RequestError?,
    val retry: () -> Unit
)
