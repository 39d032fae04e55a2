/*
 * Declares the observable state of a restaurants screen and the calls that change it. Loading,
 * error, country and emergency message come as LiveData, next to the chosen order mode, cuisine
 * filter and sorting value. The restaurants and filteredRestaurants properties carry the full and
 * narrowed lists, and emptyState says why a list shows nothing.
 */
package com.telvinor.android.core.restaurants

import androidx.lifecycle.LiveData
import com.telvinor.android.core.IRxViewModel
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.config.country.Cuisine
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.enums.SortingValue
import com.telvinor.android.repositories.restaurant.model.RestaurantList
import com.telvinor.android.repositories.service.EmergencyMessage
import com.telvinor.android.repositories.service.RequestError

interface IRestaurantsViewModel : IRxViewModel {

    /**
     * Separates a non-empty result from an empty list caused by a missing location, a request with
     * no results, or filters that excluded everything.
     */
    enum class EmptyState {
        NONE,
        NO_LOCATION,
        NO_REQUEST_RESULTS,
        NO_FILTER_RESULTS
    }

    val requestError: LiveData<RequestError>
    val isLoading: LiveData<Boolean>
    val currentCountry: LiveData<Country>
    val emergencyMessage: LiveData<EmergencyMessage>

    val orderMode: LiveData<OrderMode>
    val cuisineFilter: LiveData<Cuisine>
    val sortingValue: LiveData<SortingValue>

    val emptyState: LiveData<EmptyState>

    val restaurants: LiveData<RestaurantList>
    val filteredRestaurants: LiveData<RestaurantList>

    fun updateOrderMode(orderMode: OrderMode)
    fun updateCuisineFilter(cuisine: Cuisine?)
    fun updateSortingValue(sortingValue: SortingValue)
    fun resetFilters()
}
