/*
 * Holds the state of a restaurant list screen as LiveData: a loaded list, a filtered and sorted
 * copy, loading and empty-state flags, and one-shot error and emergency events. loadRestaurants
 * fetches a list in a coroutine and posts it to restaurants. The mediator then re-runs
 * applyFilters on each new list. The update and reset methods change a filter value and re-run the
 * same pipeline directly.
 */
package com.telvinor.android.core.restaurants

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.telvinor.android.core.RxViewModel
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.config.country.Cuisine
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.enums.SortingValue
import com.telvinor.android.repositories.location.model.RestaurantListLocation
import com.telvinor.android.repositories.restaurant.RestaurantListRepository
import com.telvinor.android.repositories.restaurant.datasources.RestaurantListParameters
import com.telvinor.android.repositories.restaurant.model.RestaurantList
import com.telvinor.android.repositories.service.EmergencyMessage
import com.telvinor.android.repositories.service.RequestError
import com.telvinor.android.util.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("TooManyFunctions")
@Deprecated(message = "Genesis viewmodel, will not be used")
class RestaurantsViewModel @Inject constructor(
    configRepository: ConfigRepository,
    val restaurantListRepository: RestaurantListRepository,
    val dispatchers: CoroutineContextProvider
) : RxViewModel(configRepository, dispatchers), IRestaurantsViewModel {

    /**
     * Exposed as read-only LiveData, while the view model writes to it through mutable().
     */
    override val isLoading: LiveData<Boolean> = MutableLiveData<Boolean>()
    override val emptyState: LiveData<IRestaurantsViewModel.EmptyState> =
        MutableLiveData<IRestaurantsViewModel.EmptyState>()

    override var currentCountry: LiveData<Country> = configRepository.country
    override val restaurants: LiveData<RestaurantList> = MutableLiveData<RestaurantList>()
    override val filteredRestaurants: LiveData<RestaurantList> = MediatorLiveData<RestaurantList>()

    override val requestError: LiveData<RequestError> = SingleLiveEvent<RequestError>()
    override val emergencyMessage: LiveData<EmergencyMessage> = SingleLiveEvent<EmergencyMessage>()

    /**
     * postValue applies DELIVERY on a later main-thread pass, so applyFilters also falls back to
     * DELIVERY when the value is still null.
     */
    override val orderMode: LiveData<OrderMode> = MutableLiveData<OrderMode>().apply {
        postValue(OrderMode.DELIVERY)
    }
    override val cuisineFilter: LiveData<Cuisine> = MutableLiveData<Cuisine>()
    override val sortingValue: LiveData<SortingValue> = MutableLiveData<SortingValue>()

    init {
        isLoading.mutable().postValue(false)
        // Re-apply the filters whenever a new restaurant list arrives
        filteredRestaurants.mediator().addSource(restaurants) {
            applyFilters()
        }
    }

    /**
     * Sets loading before the coroutine starts. The response's emergency message, list and error
     * are each optional and handled independently. Only the list or error branches clear
     * isLoading.
     */
    fun loadRestaurants(location: RestaurantListLocation) {
        isLoading.mutable().postValue(true)
        launch {
            // Read inside the coroutine, so the country may be null and is passed as it stands.
            val country = currentCountry.value
            val response = restaurantListRepository.get(
                RestaurantListParameters(location, country, null)
            )

            response.emergencyMessage?.run {
                emergencyMessage.mutable().postValue(this)
            }

            response.successBody?.restaurantsList?.run {
                withContext(dispatchers.main) {
                    // The labels separate the view model's property from the run receiver, which
                    // is the fetched list.
                    this@RestaurantsViewModel.restaurants.mutable().postValue(this@run)
                    isLoading.mutable().postValue(false)
                }
            }

            response.requestError?.run {
                withContext(dispatchers.main) {
                    requestError.mutable().postValue(this@run)
                    isLoading.mutable().postValue(false)
                }
            }
        }
    }

    /**
     * Does nothing until a list has loaded. Steps run in a fixed order: filter by order mode, then
     * by cuisine, then sort by sorting value, then by open/closed status, then attach the
     * country's cuisines (empty if no country).
     */
    private fun applyFilters() {
        restaurants.value?.run {
            val filtered = filteredRestaurants.mutable()
            val restaurantList = this.filter(orderMode.value ?: OrderMode.DELIVERY)
                .filter(cuisineFilter.value)
                .sortedBy(sortingValue.value ?: SortingValue.BEST_MATCH_DELIVERY)
                .sortedByOpenClosedStatus(orderMode.value ?: OrderMode.DELIVERY)
                .withCuisines(currentCountry.value?.cuisines ?: emptyList())

            // With 5 loaded restaurants and a cuisine that matches none, the state is
            // NO_FILTER_RESULTS. With 0 loaded, it is NO_REQUEST_RESULTS whatever the filters.
            emptyState.mutable().postValue(
                if (this@RestaurantsViewModel.restaurants.value?.isEmpty() == true) IRestaurantsViewModel.EmptyState.NO_REQUEST_RESULTS
                else if (restaurantList.isEmpty()) IRestaurantsViewModel.EmptyState.NO_FILTER_RESULTS
                else IRestaurantsViewModel.EmptyState.NONE
            )

            filtered.postValue(restaurantList)
        }
    }

    /**
     * Order mode is kept. Setting .value directly lets applyFilters read the cleared values at
     * once, which requires the main thread.
     */
    @MainThread
    override fun resetFilters() {
        // Clears the cuisine filter and sorting value, then re-runs the pipeline.
        this.cuisineFilter.mutable().value = null
        this.sortingValue.mutable().value = null
        applyFilters()
    }

    @MainThread
    override fun updateSortingValue(sortingValue: SortingValue) {
        // A synchronous set, unlike postValue, so the following applyFilters call already sees the
        // new sorting value.
        this.sortingValue.mutable().value = sortingValue
        applyFilters()
    }

    @MainThread
    override fun updateOrderMode(orderMode: OrderMode) {
        // Set synchronously for the same reason, so both the order-mode filter and the open/closed
        // sort use the new mode.
        this.orderMode.mutable().value = orderMode
        applyFilters()
    }

    @MainThread
    override fun updateCuisineFilter(cuisine: Cuisine?) {
        // A null cuisine means no cuisine filter in applyFilters.
        this.cuisineFilter.mutable().value = cuisine
        applyFilters()
    }

    @Deprecated(message = "temporary for bridge")
    fun getCurrentConfig(): List<Country>? {
        // Delegates to the inherited getCountryList.
        return getCountryList()
    }

    @Deprecated(message = "temporary for bridge")
    fun getCurrentCountryValue(): Country? {
        // Reads the repository directly, not currentCountry, which is a var and may have been
        // reassigned.
        return configRepository.country.value
    }

}
