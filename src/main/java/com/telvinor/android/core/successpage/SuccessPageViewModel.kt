/*
 * Loads the menu for a restaurant once per view model and publishes its restaurant and menu, then
 * publishes whether driver tipping is enabled. loadData clears the loyalty points cache. It then
 * launches one coroutine that runs the menu fetch and the tipping lookup in sequence, so
 * successPageData is always posted before driverTippingEnabled.
 */
package com.telvinor.android.core.successpage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.telvinor.android.core.BaseViewModel
import com.telvinor.android.core.tipping.usecase.GetTippingAvailability
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.loyaltypoints.LoyaltyPointsRepository
import com.telvinor.android.repositories.menu.MenuRepository
import com.telvinor.android.repositories.menu.datasources.MenuParameters
import com.telvinor.android.repositories.menu.model.Menu
import com.telvinor.android.repositories.restaurant.model.Restaurant
import com.telvinor.android.util.Result

import javax.inject.Inject

import kotlinx.coroutines.launch

class SuccessPageViewModel @Inject constructor(
    configRepository: ConfigRepository,
    private val loyaltyPointsRepository: LoyaltyPointsRepository,
    val menuRepository: MenuRepository,
    private val getTippingAvailability: GetTippingAvailability,
    dispatchers: CoroutineContextProvider,
) : BaseViewModel(configRepository, dispatchers) {

    /**
     * Set before the coroutine starts, so a second call returns early even while the first load is
     * still running or after it produced no data.
     */
    private var initialDataLoaded = false
    /**
     * Exposed as read-only LiveData and written through mutable().postValue, which allows posting
     * from a non-main thread.
     */
    val successPageData: LiveData<SuccessPageData> = MutableLiveData()
    val driverTippingEnabled: LiveData<Boolean> = MutableLiveData()

    fun loadData(restaurantId: String) {
        if (initialDataLoaded) return
        initialDataLoaded = true

        loyaltyPointsRepository.clearCache()
        launch {
            // When successBody is null, observers still receive a SuccessPageData whose restaurant
            // and menu are both null.
            val menuResponse = menuRepository.get(MenuParameters(restaurantId, language), true)

            successPageData.mutable().postValue(
                SuccessPageData(
                    menuResponse.successBody?.restaurant,
                    menuResponse.successBody?.menu,
                )
            )

            // An error from the tipping lookup is posted as false, so observers always get a value
            // after the page data.
            when (val result = getTippingAvailability.execute(GetTippingAvailability.Parameters.RestaurantBased(restaurantId))) {
                is Result.Success -> driverTippingEnabled.mutable().postValue(result.value.enabled)
                is Result.Error -> driverTippingEnabled.mutable().postValue(false)
            }
        }
    }

    data class SuccessPageData(val restaurant: Restaurant?, val menu: Menu?)
}
