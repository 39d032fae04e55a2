/*
 * Loads a restaurant's impressum and exposes it to the UI as LiveData. loadRestaurantInfo starts a
 * coroutine through BaseViewModel's launch and calls GetImpressum with the restaurant id. It then
 * posts the mapped UI model on success, or null on any other result.
 */
package com.telvinor.android.activity.content.aboutrestaurant.info

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.telvinor.android.core.BaseViewModel
import com.telvinor.android.core.menu.ImpressumUiModel
import com.telvinor.android.core.menu.toUiModel
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.impressum.ImpressumRequestParameters
import com.telvinor.android.usecase.GetImpressum
import com.telvinor.android.util.Result

import javax.inject.Inject

import kotlinx.coroutines.launch

class RestaurantInfoViewModel @Inject constructor(configRepository: ConfigRepository, dispatchers: CoroutineContextProvider, private val getImpressum: GetImpressum) : BaseViewModel(configRepository, dispatchers) {

    /**
     * Observers see it read-only, while writes here go through mutable(); null means the latest
     * load did not succeed.
     */
    val impressum: LiveData<ImpressumUiModel?> = MutableLiveData()

    fun loadRestaurantInfo(restaurantId: String) {
        launch {
            // postValue is used because it may be called off the main thread.
            when (val response = getImpressum.execute(ImpressumRequestParameters(restaurantId))) {
                is Result.Success -> impressum.mutable().postValue(response.value.toUiModel())
                else -> impressum.mutable().postValue(null)
            }
        }
    }
}
