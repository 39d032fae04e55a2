package com.telvinor.orderhistory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.PagedList
import com.telvinor.android.core.BaseViewModel
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.orderhistory.OrderHistoryRepository
import com.telvinor.android.repositories.orderhistory.datasource.OrderHistoryError
import com.telvinor.android.repositories.orderhistory.model.HistoryOrder
import com.telvinor.android.repositories.orderhistory.model.OrderHistory
import com.telvinor.android.repositories.orderhistory.model.OrderHistoryRequestParameters
import com.telvinor.android.repositories.user.ClientIdsRepository
import com.telvinor.android.repositories.user.UserRepository
import com.telvinor.android.util.debounce
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * ViewModel that is responsible to handle the call to our OrderHistoryRepository and provide its data.
 */
class OrderHistoryViewModel @Inject constructor(
        configRepository: ConfigRepository,
        private val clientIdsRepository: ClientIdsRepository,
        private val userRepository: UserRepository,
        private val orderHistoryRepository: OrderHistoryRepository,
        dispatchers: CoroutineContextProvider
) : BaseViewModel(configRepository, dispatchers) {

    // Source of all values used for this view model
    private val result = MutableLiveData<OrderHistory>()

    /** LiveData holding [HistoryOrder] items available for this user. */
    val orderHistory: LiveData<PagedList<HistoryOrder>> = Transformations.switchMap(result) { it?.pagedList }

    /** LiveData holding [OrderHistoryError] if any errors occurred during the requests. */
    val errors: LiveData<List<OrderHistoryError>> = Transformations.switchMap(result) { it?.errors?.debounce(200) }

    /** LiveData holding the empty states available for this view model */
    val emptyState: LiveData<OrderHistoryEmptyState> = MediatorLiveData()

    /**
     * Starts loading the order history of the current user.
     */
    fun init() {
        val user = userRepository.user

        // Without an email or credentials no request is made and the empty state is set at once.
        if (user.email == null && user.credentials == null) {
            emptyState.mutable().value = OrderHistoryEmptyState.NoOrders
            return
        }

        // addSource throws if the same source is already attached with another observer, so
        // removing it first lets init run again.
        emptyState.mediator().removeSource(errors)
        emptyState.mediator().addSource(errors) {
            // Only a failure on the first page becomes the error empty state. Later page failures
            // leave the list visible.
            val firstFailure = it.find { e -> e.page == 0 }
            if (firstFailure != null) {
                // If the first failure is the first page, then show the errorState
                emptyState.mutable().postValue(OrderHistoryEmptyState.Error(
                        firstFailure.requestError?.errorCode,
                        firstFailure.requestError?.message,
                        firstFailure.retry
                ))
            } else if (emptyState.value != null) {
                // Otherwise remove the value, might have been turned into an error state before
                emptyState.mutable().postValue(
                        if (orderHistory.value?.size == 0) OrderHistoryEmptyState.NoOrders
                        else null
                )
            }
        }

        // Set synchronously so Loading shows until the repository result or an error replaces it.
        emptyState.mutable().value = OrderHistoryEmptyState.Loading

        // Values below are posted because these callbacks may run off the main thread.
        launch {
            val clientId = clientIdsRepository.getClientId()
            val params = OrderHistoryRequestParameters(user, country, clientId)
            orderHistoryRepository.getOrderHistory(params, object : PagedList.BoundaryCallback<HistoryOrder>() {
                // Covers a successful but empty history, which produces no error to trigger
                // NoOrders.
                override fun onZeroItemsLoaded() {
                    emptyState.mutable().postValue(OrderHistoryEmptyState.NoOrders)
                }
            }).let(result::postValue)
        }
    }

}
