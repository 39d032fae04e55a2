/*
 * Supplies a food tracker screen with the URL to show, taken either straight from the caller or
 * from fetched order details. init stores the request parameters and, when it is given a non-empty
 * URL, posts it at once; otherwise it starts a coroutine through the base class's launch that asks
 * the repository for order details with an ALWAYS cache policy. The response's emergency message,
 * its order details and the URL inside them, or a caught RequestError, are each posted to their
 * own LiveData. retryLoadFoodTracker repeats the fetch with the stored parameters, so init or
 * setParams must run first.
 */
package com.telvinor.android.core.foodtracker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.core.BaseViewModel
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.cache.CachePolicy
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.orderdetails.OrderDetailsRepository
import com.telvinor.android.repositories.orderdetails.datasource.OrderDetailsRequestParameters
import com.telvinor.android.repositories.orderdetails.model.OrderDetails
import com.telvinor.android.repositories.service.EmergencyMessage
import com.telvinor.android.repositories.service.RequestError
import com.telvinor.android.util.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.launch

class FoodTrackerViewModel @Inject constructor(
    configRepository: ConfigRepository,
    private val orderDetailsRepository: OrderDetailsRepository,
    private val dispatchers: CoroutineContextProvider
) : BaseViewModel(configRepository, dispatchers) {

    val foodTrackerUrl: LiveData<String> = MutableLiveData()
    val orderDetails: LiveData<OrderDetails> = MutableLiveData()
    val requestError: LiveData<RequestError> = SingleLiveEvent()
    val emergencyMessage: LiveData<EmergencyMessage> = SingleLiveEvent()

    private var trackerUrl:String? = null
    /**
     * lateinit, so calling loadOrderDetails before setParams throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var orderDetailsParameters: OrderDetailsRequestParameters

    fun init(trackerUrl: String, orderDetailsParameters: OrderDetailsRequestParameters) {
        TakeawayLog.log("Initialize FoodTrackerViewModel")

        setParams(trackerUrl, orderDetailsParameters)

        // An empty URL, such as "", means the URL must come from the order details instead.
        if (trackerUrl.isNotEmpty()) {
            foodTrackerUrl.mutable().postValue(trackerUrl)
        } else {
            startTasks()
        }
    }

    internal fun setParams(trackerUrl: String, orderDetailsParameters: OrderDetailsRequestParameters) {
        this.trackerUrl = trackerUrl
        this.orderDetailsParameters = orderDetailsParameters
    }

    private fun startTasks() = launch {
        loadOrderDetails()
    }

    internal suspend fun loadOrderDetails() {
        TakeawayLog.log("Load order details")
        try {
            val response = orderDetailsRepository.get(
                orderDetailsParameters,
                CachePolicy(CachePolicy.CachePolicyType.ALWAYS))
            // The emergency message and the body are checked separately, so one response can post
            // both.
            response.emergencyMessage?.also {
                emergencyMessage.mutable().postValue(it)
            }
            response.successBody?.also {
                orderDetails.mutable().postValue(it)
                foodTrackerUrl.mutable().postValue(it.foodTrackerUrl)
            }
        } catch (requestError: RequestError) {
            this.requestError.mutable().postValue(requestError)
        }

    }

    fun retryLoadFoodTracker() {
        startTasks()
    }

}
