/*
 * Holds a full restaurant list, an order mode and a text query, and republishes a list of
 * restaurant cards whenever any of the three changes. Each change reruns applyFilters. It filters
 * by order mode, searches by the query, applies the country's cuisines and maps each entry to a
 * card. Results are posted, so observers get them on a later main-thread pass.
 */
package com.telvinor.android.core.restaurants

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.telvinor.android.core.BaseViewModel
import com.telvinor.android.core.restaurantlist.RestaurantListCard
import com.telvinor.android.core.restaurantlist.toCard
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.restaurant.model.RestaurantList
import com.telvinor.android.repositories.restaurant.model.toRestaurantList
import javax.inject.Inject

class RestaurantsSearchViewModel @Inject constructor(configRepository: ConfigRepository,
                                                     dispatchers: CoroutineContextProvider)
    : BaseViewModel(configRepository, dispatchers) {

    val currentCountry: LiveData<Country> = configRepository.country
    val allRestaurants: LiveData<RestaurantList> = MutableLiveData<RestaurantList>()
    val searchResults: LiveData<List<RestaurantListCard.Restaurant>> = MediatorLiveData<List<RestaurantListCard.Restaurant>>()
    /**
     * DELIVERY is posted rather than set, so the value stays null until the main thread handles
     * it, and until then applyFilters does nothing.
     */
    val orderMode: LiveData<OrderMode> = MutableLiveData<OrderMode>().apply { postValue(OrderMode.DELIVERY) }
    val query: LiveData<String> = MutableLiveData<String>()
    val fragmentVisible: LiveData<Boolean> = MutableLiveData<Boolean>()

    /**
     * MediatorLiveData listens to its sources only while it has an active observer, so
     * searchResults must be observed for updates to flow.
     */
    init {
        searchResults.mediator().addSource(allRestaurants) { applyFilters() }
        searchResults.mediator().addSource(orderMode) { applyFilters() }
        searchResults.mediator().addSource(query) { applyFilters() }
    }

    /**
     * Returns null until both an order mode and restaurants exist, for example before
     * setRestaurants is first called.
     */
    private fun getDefaultList(): RestaurantList? = orderMode.value?.let { orderMode -> allRestaurants.value?.filter(orderMode) }

    fun setRestaurants(restaurants: RestaurantList) {
        // Each stored entry goes through withPromotedVisible(false), and the list is posted, so
        // allRestaurants changes asynchronously.
        allRestaurants.mutable().postValue(restaurants.map { it.withPromotedVisible(false) }.toRestaurantList())
    }

    private fun applyFilters() {
        getDefaultList()?.let { list ->
            searchResults.mutable().postValue(
                list.search(query.value ?: "")
                    .withCuisines(currentCountry.value?.cuisines ?: listOf())
                    .map { it.toCard(country, language, orderMode.value ?: OrderMode.DELIVERY) }
            )
        }
    }

    @MainThread
    fun setFragmentVisible(visible: Boolean) {
        fragmentVisible.mutable().postValue(visible)
    }

    @MainThread
    fun resetFilters() {
        // applyFilters searches a null query as an empty string.
        query.mutable().value = null
    }

    @MainThread
    fun setOrderMode(orderMode: OrderMode) {
        this.orderMode.mutable().value = orderMode
    }

    @MainThread
    fun search(query: String) {
        this.query.mutable().value = query
    }
}
