/*
 * Loads a restaurant's menu page and publishes it as a single UI state. loadMenu starts the
 * menu-and-restaurant request, fetches the impressum for the current country while that request
 * runs when the country shows it, then merges both into MenuPageData or maps the failure to an
 * error type. Observers receive results only through menuPageData. Server time and cached header
 * images are read directly from their repositories.
 */
package com.telvinor.android.core.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.telvinor.android.core.BaseViewModel
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.config.country.showImpressumInMenuList
import com.telvinor.android.repositories.impressum.ImpressumRequestParameters
import com.telvinor.android.repositories.menu.datasources.MenuParameters
import com.telvinor.android.repositories.restaurant.RestaurantRepository
import com.telvinor.android.repositories.enums.RequestErrorType
import com.telvinor.android.repositories.time.ServerTimeRepository
import com.telvinor.android.uimodel.ConnectionError
import com.telvinor.android.uimodel.InvalidMenuError
import com.telvinor.android.uimodel.UiState
import com.telvinor.android.usecase.GetImpressum
import com.telvinor.android.usecase.GetMenuAndRestaurant
import com.telvinor.android.util.Result
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class MenuViewModel @Inject constructor(
    configRepository: ConfigRepository,
    private val getImpressum: GetImpressum,
    private val getMenuAndRestaurant: GetMenuAndRestaurant,
    private val restaurantRepository: RestaurantRepository,
    private val serverTimeRepository: ServerTimeRepository,
    private val dispatchers: CoroutineContextProvider
) : BaseViewModel(configRepository, dispatchers) {

    /**
     * Exposed read-only; each loadMenu coroutine that completes posts one Success or Error state
     * here.
     */
    val menuPageData: LiveData<UiState<MenuPageData>> = MutableLiveData()
    private var restaurantId: String? = null

    fun loadMenu(restaurantId: String) {
        this.restaurantId = restaurantId
        launch {
            val language = configRepository.getCurrentLanguage()
            // Started before the impressum branch, so the menu request runs concurrently with the
            // impressum request instead of after it.
            val menuRequest = async {
                getMenuAndRestaurant.execute(
                    MenuParameters(restaurantId, language)
                )
            }
            // A null country value skips the impressum entirely.
            val country = configRepository.country.value
            // The impressum is only requested for countries that show it in the menu list
            val impressum = if (country != null && country.showImpressumInMenuList) {
                val impressumRequest = async {
                    getImpressum.execute(ImpressumRequestParameters(restaurantId))
                }
                val impressumResult = impressumRequest.await()
                // An impressum failure is swallowed as null, so the page can still succeed with
                // only the menu and restaurant.
                if (impressumResult is Result.Success) impressumResult.value else null
            } else {
                null
            }

            // Only the menu result decides success or error; the impressum never turns the state
            // into an error.
            val state = when (val menuAndRestaurantResponse = menuRequest.await()) {
                is Result.Success -> {
                    val menu = menuAndRestaurantResponse.value.menu
                    val restaurant = menuAndRestaurantResponse.value.restaurant

                    UiState.Success(
                        MenuPageData(
                            menu,
                            restaurant,
                            impressum
                        )
                    )
                }
                is Result.Error -> {
                    val cause = menuAndRestaurantResponse.cause
                    // Only an error whose code matches MENU_INVALID's value becomes
                    // InvalidMenuError; a null cause or any other code is treated as a connection
                    // error.
                    if (cause != null && cause.errorCode == RequestErrorType.MENU_INVALID.value) {
                        UiState.Error(InvalidMenuError())
                    } else {
                        UiState.Error(ConnectionError())
                    }
                }
            }
            // postValue can be called from any thread, so this works whatever dispatcher launch
            // runs on.
            menuPageData.mutable().postValue(state)
        }
    }

    /**
     * Recomputed on every read from the current country value, which may be null.
     */
    val serverTime: Calendar
        get() = serverTimeRepository.getServerTime(configRepository.country.value)

    /**
     * Returns whatever the repository has cached for this id, or null.
     */
    fun getCachedHeaderImageUrl(restaurantId: String): String? {
        return restaurantRepository.getCachedHeaderImage(restaurantId)
    }
}
