/*
 * Loads order history pages from a web service into a paged list and records load failures per
 * page. loadInitial and loadRange turn list positions into zero-based page numbers, start requests
 * through getPageAsync on the IO context, and turn each raw response into a RequestResponse with
 * processWsResponse. Results and error bookkeeping are handed back on the main context. There,
 * addError and removeError rewrite the shared requestErrors list, and each error entry carries a
 * retry lambda that reruns the same load with the original params and callback.
 */
package com.telvinor.android.repositories.orderhistory.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource

import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.orderhistory.model.HistoryOrder
import com.telvinor.android.repositories.orderhistory.model.OrderHistoryPage
import com.telvinor.android.repositories.orderhistory.model.OrderHistoryRequestParameters
import com.telvinor.android.repositories.orderhistory.result.OrderHistoryPageResult
import com.telvinor.android.repositories.service.DataSourceAbstract
import com.telvinor.android.repositories.service.RequestError
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.service.api.ApiRequestManager
import com.telvinor.android.repositories.shared.request.RequestHelper
import com.telvinor.android.repositories.shared.request.result.RequestResult

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.Response

/**
 * Data source for loading order history items from the API into the list, page by page. Load failures are
 * published per page to [requestErrors] together with a retry action.
 */
class OrderHistoryDataSource(
    val args: OrderHistoryRequestParameters,
    val requestHelper: RequestHelper,
    val dispatchers: CoroutineContextProvider,
    val requestErrors: MutableLiveData<List<OrderHistoryError>>
) : PositionalDataSource<HistoryOrder>(), DataSourceAbstract, CoroutineScope {

    /**
     * Every launch in this class runs on the IO context. Paging callbacks and LiveData writes
     * switch to the main context with withContext.
     */
    override val coroutineContext: CoroutineContext
        get() = dispatchers.IO


    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<HistoryOrder>) {
        TakeawayLog.log("OrderHistoryDataSource: loadRange (loadSize: ${params.loadSize}, " +
                "startPosition: ${params.startPosition})")

        // Integer division gives the zero-based page, e.g. startPosition 25 with PAGE_SIZE 10
        // gives page 2. The whole page is requested even when the start is not on a page boundary.
        val page = params.startPosition / PAGE_SIZE

        launch {
            // Any throwable from the await or from parsing becomes a RequestResponse with status
            // -1 and a wrapped error, so the code below still runs.
            val result = try {
                processWsResponse(getPageAsync(args, page).await())
            } catch (ex: Throwable) {
                RequestResponse<OrderHistoryPage>(statusCode = -1, successBody = null, requestError = RequestError(-1, null, ex))
            }

            // If a response has neither a body nor an error, neither block runs and the callback
            // is not called.
            result.successBody?.let {
                withContext(dispatchers.main) {
                    removeError(page)
                    callback.onResult(it.orders as List<HistoryOrder>)
                }
            }

            result.requestError?.let {
                withContext(dispatchers.main) {
                    // The retry lambda captures the same params and callback, so retrying reloads
                    // exactly this range.
                    addError(page, it) { loadRange(params, callback) }
                }
            }
        }
    }


    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<HistoryOrder>) {
        TakeawayLog.log("OrderHistoryDataSource: loadInitial (pageSize: ${params.pageSize}, " +
                "placeholdersEnabled: ${params.placeholdersEnabled}, requestedLoadSize: ${params.requestedLoadSize}, " +
                "requestedStartPosition: ${params.requestedStartPosition})")

        // For example, requestedLoadSize 30 with pageSize 10 gives 3 pages, numbered 0 to 2.
        val pageCount = params.requestedLoadSize / params.pageSize

        launch {
            // Start all page requests at once, then collect them in order
            val wsPages = (0..(pageCount - 1)).map {
                getPageAsync(args, it)
            }

            // This stays -1 until the first successful page supplies totalOrderCount.
            var total = -1
            var requestError: RequestError? = null
            val list = mutableListOf<HistoryOrder?>()

            wsPages.forEach {
                val wsResponse = try {
                    processWsResponse(it.await())
                } catch (ex: Throwable) {
                    RequestResponse<OrderHistoryPage>(statusCode = -1, successBody = null, requestError = RequestError(-1, null, ex))
                }

                // Only the last error seen is kept. A single failed page makes the whole initial
                // load report an error.
                wsResponse.requestError?.let { requestError = it }

                wsResponse.successBody?.let {
                    if (total == -1) total = it.totalOrderCount
                    // Pages whose orders are null add nothing to the list.
                    list.addAll(it.orders ?: emptyList())
                }
            }

            withContext(dispatchers.main) {
                if (requestError == null) {
                    // An IllegalStateException from onResult is logged instead of propagated, and
                    // the page 0 error is still cleared.
                    try {
                        callback.onResult(list as List<HistoryOrder>, 0, total)
                    } catch (ex: IllegalStateException) {
                        TakeawayLog.log(ex)
                    }
                    removeError(0)
                } else {
                    // The error is always recorded under page 0, whichever page failed.
                    addError(0, requestError) { loadInitial(params, callback) }
                }
            }
        }
    }

    /**
     * LiveData.setValue must run on the main thread, so callers use the main context.
     */
    private fun addError(page: Int, error: RequestError?, retry: () -> Unit) {
        TakeawayLog.log("OrderHistoryDataSource: add error for page $page")

        val requestErrorsList = requestErrors.value ?: listOf()
        val requestErrorsUpdatedList = requestErrorsList.toMutableList()

        // Only the first entry for this page is removed before the new one is appended. An
        // existing error for the page is therefore replaced and moved to the end of the list.
        requestErrorsList.find { it.page == page }?.let {
            requestErrorsUpdatedList.remove(it)
        }

        requestErrorsUpdatedList.add(OrderHistoryError(page, error, retry))

        requestErrors.value = requestErrorsUpdatedList
    }

    private fun removeError(page: Int) {
        TakeawayLog.log("OrderHistoryDataSource: remove error for page $page")

        val requestErrorsList = requestErrors.value ?: listOf()
        val requestErrorsUpdatedList = requestErrorsList.toMutableList()

        // Every entry for the page is removed. A new list is assigned even when nothing matched,
        // so observers are still notified.
        requestErrorsList.filter { it.page == page }.forEach {
            requestErrorsUpdatedList.remove(it)
        }

        requestErrors.value = requestErrorsUpdatedList
    }

    internal fun getPageAsync(params: OrderHistoryRequestParameters, page: Int): Deferred<Response<RequestResult>> {
        // The page number is passed as a string when building the client. The request is then
        // taken from the deferred property of the created ApiRequestManager.
        val client = requestHelper.getRetrofitOrderHistoryInstance(params.email, params.tokenOrClientId,
            params.country.countryInternalCode, page.toString(),
            params.country.sitecode.toString(), params.useCustomerId)

        val manager = client.create(ApiRequestManager::class.java)
        return manager.deferred
    }

    internal fun processWsResponse(response: Response<RequestResult>): RequestResponse<OrderHistoryPage> {
        TakeawayLog.log("OrderHistoryDataSource: processWsResponse")

        return if (response.isSuccessful) {
            val responseBody = response.body() as RequestResult

            val requestError = responseBody.requestError?.let(this::convertRequestError)
            val emergencyMessage = responseBody.emergencyMessage?.let(this::convertEmergencyMessage)
            // The typed page result is used only when there is neither a request error nor an
            // emergency message.
            val result = if (null == requestError && null == emergencyMessage) responseBody as? OrderHistoryPageResult else null
            val items = result?.items ?: listOf()
            val resolved = result?.resolve()

            // If resolving changes the number of orders and there is no error, the response
            // carries neither a body nor an error.
            if (resolved?.orders?.size == items.size || requestError != null || emergencyMessage != null) {
                RequestResponse(statusCode = response.code(), successBody = resolved, errorBody = response.errorBody(),
                    requestError = requestError, emergencyMessage = emergencyMessage)
            } else {
                RequestResponse(statusCode = response.code(), errorBody = response.errorBody())
            }
        } else {
            // A non-successful HTTP response becomes an error that carries the HTTP status code.
            RequestResponse(statusCode = response.code(), errorBody = response.errorBody(), requestError = RequestError(response.code(), null))
        }
    }

    companion object {
        /**
         * loadRange uses this to turn positions into page numbers.
         */
        const val PAGE_SIZE = 10
    }
}
