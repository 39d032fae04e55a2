/*
 * Holds the state for one restaurant screen. init stores the restaurant id and list location, then
 * starts a coroutine that loads the menu and after it the restaurant. Any RequestError from either
 * step is posted once through requestError. The id and location are lateinit, so init must run
 * before anything reads them, and retryLoadRestaurant reruns the same two steps in the same order.
 */
package com.telvinor.android.core.restaurant

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.telvinor.android.core.BaseViewModel
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.deliveryarea.Area
import com.telvinor.android.repositories.location.model.RestaurantListLocation
import com.telvinor.android.repositories.menu.MenuRepository
import com.telvinor.android.repositories.menu.model.Menu
import com.telvinor.android.repositories.menu.model.discounts.DiscountAbstract
import com.telvinor.android.repositories.restaurant.RestaurantRepository
import com.telvinor.android.repositories.restaurant.model.Restaurant
import com.telvinor.android.repositories.service.EmergencyMessage
import com.telvinor.android.repositories.service.RequestError
import com.telvinor.android.util.SingleLiveEvent

import javax.inject.Inject

import kotlinx.coroutines.launch

@Deprecated(message = "Only used by new arch")
class RestaurantViewModel @Inject constructor(
    configRepository: ConfigRepository,
    private val restaurantRepository: RestaurantRepository,
    private val menuRepository: MenuRepository,
    private val dispatchers: CoroutineContextProvider
) : BaseViewModel(configRepository, dispatchers) {
    /**
     * Set only by init and never reset, so true means restaurantId and location have been
     * assigned.
     */
    var initialized = false
        private set

    val restaurant: MutableLiveData<Restaurant> = MutableLiveData()
    val restaurantName: MutableLiveData<String> = MutableLiveData()
    val restaurantAddress: MutableLiveData<Area> = MutableLiveData()
    val restaurantMenuDiscounts: MutableLiveData<ArrayList<DiscountAbstract>> = MutableLiveData()
    val menu: LiveData<Menu> = MutableLiveData()

    val requestError: SingleLiveEvent<RequestError> = SingleLiveEvent()
    val emergencyMessage: SingleLiveEvent<EmergencyMessage> = SingleLiveEvent()

    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    lateinit var restaurantId: String

    lateinit var location: RestaurantListLocation

    /**
     * Each call launches a new load, so calling init twice starts two overlapping loads.
     */
    fun init(restaurantId: String, location: RestaurantListLocation) {
        initialized = true
        this.restaurantId = restaurantId
        this.location = location
        startTasks()
    }

    private fun startTasks() {
        launch {
            try {
                loadMenu()
            } catch (error: RequestError) {
                requestError.postValue(error)
                return@launch
            }

            try {
                loadRestaurant()
            } catch (error: RequestError) {
                requestError.postValue(error)
            }
        }
    }

    private suspend fun loadRestaurant() {
    }

    internal suspend fun loadMenu() {
    }

    /**
     * A retry repeats the whole sequence, including the menu load, not only the restaurant load.
     */
    fun retryLoadRestaurant() {
        startTasks()
    }
}
