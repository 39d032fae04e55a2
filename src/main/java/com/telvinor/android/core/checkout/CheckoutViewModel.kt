/*
 * Loads what a checkout screen needs (menu, restaurant, iDeal banks, user info and takeaway pay
 * allowances) and exposes each as LiveData. Each load method launches a coroutine through
 * BaseViewModel and calls a repository or use case. It posts the success body to its LiveData and
 * sends request errors and emergency messages to two shared events. The allowances' checked state
 * is kept across user info reloads, and the checked ones are converted back to data models on
 * request.
 */
package com.telvinor.android.core.checkout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.telvinor.android.core.BaseViewModel
import com.telvinor.android.core.checkout.converter.TakeawayPayAllowanceModelConverter
import com.telvinor.android.core.checkout.model.TakeawayPayAllowanceModelView
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.addresses.model.TakeawayPayAllowance
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.idealbanks.IdealBank
import com.telvinor.android.repositories.idealbanks.IdealBanksRepository
import com.telvinor.android.repositories.idealbanks.IdealBanksRequestParameters
import com.telvinor.android.repositories.menu.MenuRepository
import com.telvinor.android.repositories.menu.datasources.MenuParameters
import com.telvinor.android.repositories.menu.model.Menu
import com.telvinor.android.repositories.restaurant.RestaurantRepository
import com.telvinor.android.repositories.restaurant.datasources.RestaurantParameters
import com.telvinor.android.repositories.restaurant.model.Restaurant
import com.telvinor.android.repositories.service.EmergencyMessage
import com.telvinor.android.repositories.service.RequestError
import com.telvinor.android.repositories.time.ServerTimeRepository
import com.telvinor.android.repositories.userinfo.models.UserInfo
import com.telvinor.android.usecase.GetUserInfo
import com.telvinor.android.util.Result
import com.telvinor.android.util.SingleLiveEvent
import java.math.BigDecimal
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CheckoutViewModel @Inject constructor(
    configRepository: ConfigRepository,
    private val menuRepository: MenuRepository,
    private val getUserInfo: GetUserInfo,
    internal val restaurantRepository: RestaurantRepository,
    internal val idealBanksRepository: IdealBanksRepository,
    private val serverTimeRepository: ServerTimeRepository,
    internal val dispatchers: CoroutineContextProvider,
    private val takeawayPayAllowanceConverter: TakeawayPayAllowanceModelConverter,
) : BaseViewModel(
    configRepository,
    dispatchers
) {

    /**
     * Shared by every load method, so an observer cannot tell which request produced the error.
     */
    val requestError = SingleLiveEvent<RequestError?>()
    val emergencyMessage = SingleLiveEvent<EmergencyMessage?>()

    /**
     * Declared as LiveData for observers but created as MutableLiveData, which the load methods
     * write through mutable().
     */
    val restaurant: LiveData<Restaurant> = MutableLiveData()
    val menu: LiveData<Menu> = MutableLiveData()
    val idealBanks: LiveData<List<IdealBank>> = MutableLiveData()
    val allowances: LiveData<List<TakeawayPayAllowanceModelView>> = MutableLiveData()
    val userInformation: LiveData<UserInfo?> = MutableLiveData()
    val showProgressDialog: LiveData<Boolean> = MutableLiveData()

    /**
     * Uses the menu in the repository's memory cache when there is one, skipping the request. Only
     * a fetched menu has its categories' order times validated against the server time for the
     * configured country, and only a fetch can post errors. The Job is returned so a caller can
     * wait for or cancel the load.
     */
    fun loadMenu(restaurantId: String): Job {
        return launch {
            val menuCache = menuRepository.memoryCache?.menu
            val menu = if (menuCache != null) {
                menuCache
            } else {
                val requestResponse = menuRepository.get(
                    MenuParameters(
                        restaurantId,
                        language
                    )
                )
                val menu = requestResponse.successBody?.menu?.also {
                    it.validateCategoriesOrderTime(
                        serverTimeRepository.getServerTime(
                            configRepository.country.value
                        )
                    )
                }

                // Posted independently of the body, so a response with both a menu and an
                // emergency message delivers both.
                requestResponse.requestError?.let { requestError.postValue(it) }
                requestResponse.emergencyMessage?.let { emergencyMessage.postValue(it) }

                menu
            }

            // A failed fetch leaves the previous menu in place rather than posting null.
            if (menu != null) {
                this@CheckoutViewModel.menu.mutable().postValue(menu)
            }
        }
    }

    /**
     * Raises the progress flag before the request and lowers it after the response has been
     * handled, whether the response held a body, an error or both.
     */
    fun loadRestaurantData(id: String): Job {
        return launch {
            showProgressDialog.mutable().postValue(true)
            val requestResponse = restaurantRepository.get(RestaurantParameters(id, language))
            withContext(dispatchers.main) {
                requestResponse.successBody?.let { result -> restaurant.mutable().postValue(result.restaurant) }
                requestResponse.requestError?.let { requestError.postValue(it) }
                requestResponse.emergencyMessage?.let { emergencyMessage.postValue(it) }
            }
            showProgressDialog.mutable().postValue(false)
        }
    }

    /**
     * Unlike loadMenu and loadRestaurantData, this returns no Job. When the body is null or
     * mapBanks gives null, nothing is posted to idealBanks.
     */
    fun loadIdealBanks(restaurantId: String) {
        launch {
            val requestResponse =
                idealBanksRepository.load(IdealBanksRequestParameters(restaurantId))
            withContext(dispatchers.main) {
                requestResponse.successBody?.mapBanks()?.let { mappedIdealBanks ->
                    idealBanks.mutable().postValue(
                        mappedIdealBanks
                    )
                }
                requestResponse.requestError?.let { requestError.postValue(it) }
                requestResponse.emergencyMessage?.let { emergencyMessage.postValue(it) }
            }
        }
    }

    /**
     * The progress dialog is shown only while no allowances have been loaded yet, so later reloads
     * refresh without it.
     */
    fun loadUserInfo() {
        if(allowances.value == null) {
            showProgressDialog.mutable().postValue(true)
        }
        launch {
            when (val result = getUserInfo.execute()) {
                is Result.Success -> {
                    val newAllowances =
                        takeawayPayAllowanceConverter.convertToView(result.value.takeawayPay)
                    // On the first load an allowance starts checked when its amount is positive,
                    // e.g. 5.00 is checked and 0 is not. On later loads each allowance keeps its
                    // previous choice, matched by id, and an id not seen before starts unchecked.
                    if (allowances.value == null) {
                        newAllowances.forEach { allowance ->
                            allowance.isChecked = allowance.amount > BigDecimal.ZERO
                        }
                    } else {
                        newAllowances.forEach { allowance ->
                            allowance.isChecked = allowances.value?.find { it.id == allowance.id }?.isChecked == true
                        }
                    }
                    // Compared with the current list so observers are notified only on a change;
                    // this depends on TakeawayPayAllowanceModelView's equals.
                    if (newAllowances != allowances.value) {
                        allowances.mutable().postValue(newAllowances)
                    }
                    if (result.value.userInfo != userInformation.value) {
                        userInformation.mutable().postValue(result.value.userInfo)
                    }
                }
                is Result.Error -> requestError.postValue(result.cause)
            }
            // Reached after both the Success and Error branches.
            showProgressDialog.mutable().postValue(false)
        }
    }

    /**
     * Keeps only allowances that are checked and have a positive amount. Before any load the
     * converter receives null.
     */
    fun getCheckedTakeawayAllowances(): List<TakeawayPayAllowance> =
        takeawayPayAllowanceConverter.convertToDataModel(
            allowances.value?.filter { it.isChecked && it.amount > BigDecimal.ZERO }
        )

    /**
     * Gives the same answer as isAnyTakeawayPaySelectedWithAmount: true when at least one checked
     * allowance has a positive amount.
     */
    fun isTakeawayPayActive(): Boolean = getCheckedTakeawayAllowances().isNotEmpty()

    fun isAnyTakeawayPaySelectedWithAmount(): Boolean = getCheckedTakeawayAllowances().isNotEmpty()
}
