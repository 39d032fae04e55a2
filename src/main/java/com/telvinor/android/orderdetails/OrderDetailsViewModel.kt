/*
 * Builds the LiveData state for one order's details screen, first from the navigation arguments
 * and then, when those are incomplete, from the order details backend. init writes every field
 * whose arguments are complete, then launches a coroutine that either runs refreshOrderDetails or
 * loads only tipping. refreshOrderDetails fills only fields that are still null, so values taken
 * from the arguments are kept over backend values. Tipping is a two-step chain: the availability
 * call must succeed before the subtotal is computed and posted. A failed fetch sets an error empty
 * state whose retry action runs init again with the same arguments.
 */
package com.telvinor.android.orderdetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.telvinor.android.common.RandomStringGenerator
import com.telvinor.android.core.BaseViewModel
import com.telvinor.android.core.orderdetail.usecase.GetSubTotal
import com.telvinor.android.core.tipping.usecase.GetTippingAvailability
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.cache.CachePolicy
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.orderdetails.OrderDetailsRepository
import com.telvinor.android.repositories.orderdetails.datasource.OrderDetailsRequestParameters
import com.telvinor.android.repositories.user.ClientIdsRepository
import com.telvinor.android.repositories.user.UserRepository
import com.telvinor.android.util.Result
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("TooManyFunctions", "LongParameterList")
class OrderDetailsViewModel @Inject constructor(
    configRepository: ConfigRepository,
    private val userRepository: UserRepository,
    private val clientIdsRepository: ClientIdsRepository,
    private val orderDetailsRepository: OrderDetailsRepository,
    private val getTippingAvailability: GetTippingAvailability,
    private val dispatchers: CoroutineContextProvider,
    private val getSubTotal: GetSubTotal
) : BaseViewModel(configRepository, dispatchers) {

    /**
     * Every field is exposed to observers as read-only LiveData; this class writes them through
     * mutable(), with setValue on the main thread or postValue from the tipping helpers.
     */
    internal val emptyState: LiveData<OrderDetailsEmptyState> = MutableLiveData()
    internal val foodTrackerWebViewUrl: LiveData<String> = MutableLiveData()
    internal val foodTrackerSharableData: LiveData<FoodTrackerSharableData> = MutableLiveData()
    internal val restaurantDetails: LiveData<RestaurantDetails> = MutableLiveData()
    internal val orderContentDetails: LiveData<OrderContentDetails> = MutableLiveData()
    internal val orderNumber: LiveData<String> = MutableLiveData()
    internal val brandLogoUrl: LiveData<String> = MutableLiveData()
    internal val reorderData: LiveData<ReorderData> = MutableLiveData()
    internal val tippingData: LiveData<TippingData> = MutableLiveData()
    internal val customerSupportData: LiveData<CustomerSupportData> = MutableLiveData()
    /**
     * Set only when the availability use case returns Success; a failure leaves the previous value
     * in place.
     */
    internal val tippingAvailability: LiveData<GetTippingAvailability.TippingAvailability> = MutableLiveData()

    /**
     * Must be called before observers expect data; it can run again as the retry action of an
     * Error state, so it first clears that state.
     */
    fun init(args: OrderDetailsArguments) {
        // Reset so a retry hides the previous error before the new attempt starts.
        emptyState.mutable().value = null
        if (args.showHeaderLogo) {
            brandLogoUrl.mutable().value = country.logoUrl
        }
        if (args.foodTrackerEnabled) {
            if (args.foodTrackerUrl != null) {
                // Appends the language as a query parameter: a tracker URL that already has ?id=5
                // gets &lang= plus the ISO code, and one with no query gets ?lang= instead.
                val queryDelimiter = if (args.foodTrackerUrl.contains("?")) "&" else "?"
                foodTrackerWebViewUrl.mutable().value = args.foodTrackerUrl + queryDelimiter + "lang=" + language.iso
            }

            // Shareable data needs both the URL and the restaurant name; if either is missing, the
            // field is left for refreshOrderDetails to fill.
            if (args.foodTrackerSharableUrl != null && args.restaurantName != null) {
                foodTrackerSharableData.mutable().value = FoodTrackerSharableData(
                    args.foodTrackerSharableUrl,
                    args.restaurantName,
                    country.platformName
                )
            }
        }

        // All three restaurant values must be present, otherwise restaurantDetails stays null
        // until the backend supplies them.
        if (args.restaurantId != null && args.restaurantName != null && args.restaurantLogoUrl != null) {
            restaurantDetails.mutable().value = RestaurantDetails(args.restaurantId, args.restaurantName, args.restaurantLogoUrl)
        }

        // The order content is shown only when every price part is present. The same fields are
        // checked by isMissingArguments, so a missing one triggers a fetch.
        if (args.orderNumber != null &&
            args.products != null &&
            args.deliveryCost != null &&
            args.transactionCost != null &&
            args.discount != null &&
            args.takeawayPay != null &&
            args.voucher != null &&
            args.paymentMethodReference != null &&
            args.totalPrice != null
        ) {
            orderContentDetails.mutable().value = OrderContentDetails(
                args.products,
                args.discount,
                args.takeawayPay,
                args.voucher,
                args.deliveryCost,
                args.transactionCost,
                args.paymentMethodReference,
                args.totalPrice
            )
        }

        // Reorder data needs these six values; the reorder fields are not part of
        // isMissingArguments, so lacking them here does not by itself start a fetch.
        if (args.restaurantLocation != null &&
            args.orderMode != null &&
            args.products != null &&
            args.restaurantId != null &&
            args.deliveryAreaId != null &&
            args.deliveryAreaName != null
        ) {

            // The postcode is not passed in; it is derived by the country's matchPostcode from the
            // delivery area id.
            val matchedPostcode = country.matchPostcode(args.deliveryAreaId)

            reorderData.mutable().value = ReorderData(
                restaurantId = args.restaurantId,
                restaurantLocation = args.restaurantLocation,
                postcode = matchedPostcode,
                deliveryAreaId = args.deliveryAreaId,
                deliveryAreaName = args.deliveryAreaName,
                orderMode = args.orderMode,
                orderProducts = args.products
            )
        }

        if (args.orderNumber != null) {
            orderNumber.mutable().value = args.orderNumber
        }

        // A new 8-character random string is generated on every init call, so a retry produces a
        // different one.
        if (args.orderNumber != null) {
            customerSupportData.mutable().value = CustomerSupportData(
                country.customerSupportEmail,
                RandomStringGenerator.generateRandomString(8),
                args.orderNumber
            )
        }

        // Incomplete arguments are filled in from the backend; otherwise only tipping is loaded
        val missingArguments = args.isMissingArguments()
        // Runs after all synchronous writes above, so the refresh sees which fields are still null
        // and fills only those.
        launch {
            if (missingArguments) {
                refreshOrderDetails(args)
            } else {
                // In this branch isMissingArguments returned false, so products, discount and
                // orderNumber are all present; tipping data is requested only after availability
                // succeeds.
                withContext(dispatchers.main) {
                    val isTippingAvailable = updateTippingAvailability(args.orderId)
                    if (isTippingAvailable && args.products != null) {
                        updateTippingData(TippingArguments(args.orderId, args.products, args.discount, args.orderNumber))
                    }
                }
            }
        }
    }

    /**
     * Fetches the order from the repository with an ALWAYS cache policy, then switches to the main
     * dispatcher for every LiveData write. It is only a gap filler: each field is written only if
     * init left it null.
     */
    @Suppress("ComplexMethod", "LongMethod")
    suspend fun refreshOrderDetails(args: OrderDetailsArguments) {
        val user = userRepository.user
        val clientId = clientIdsRepository.getClientId()
        val requestParameters = OrderDetailsRequestParameters(user, args.orderId, clientId, country)
        val orderDetailsResponse = orderDetailsRepository.get(
            requestParameters,
            CachePolicy(CachePolicy.CachePolicyType.ALWAYS)
        )

        // A null successBody is treated as failure, and the else branch reads the message from
        // requestError.
        val orderDetails = orderDetailsResponse.successBody
        if (orderDetails != null) {
            withContext(dispatchers.main) {
                if (args.foodTrackerEnabled) {
                    // Checking for null keeps the URL built from the arguments; the backend URL
                    // gets the same lang parameter appended.
                    if (foodTrackerWebViewUrl.value == null) {
                        val queryDelimiter = if (orderDetails.foodTrackerUrl.contains("?")) "&" else "?"
                        foodTrackerWebViewUrl.mutable().value = orderDetails.foodTrackerUrl + queryDelimiter + "lang=" + language.iso
                    }

                    if (foodTrackerSharableData.value == null) {
                        foodTrackerSharableData.mutable().value = FoodTrackerSharableData(
                            orderDetails.foodTrackerSharableUrl,
                            orderDetails.restaurantName,
                            country.platformName
                        )
                    }
                }

                if (restaurantDetails.value == null) {
                    restaurantDetails.mutable().value = RestaurantDetails(
                        orderDetails.restaurantId, orderDetails.restaurantName, orderDetails.restaurantLogoUrl
                    )
                }

                if (orderContentDetails.value == null) {
                    orderContentDetails.mutable().value = OrderContentDetails(
                        orderDetails.products,
                        orderDetails.discount,
                        orderDetails.takeawayPay,
                        orderDetails.voucher,
                        orderDetails.deliveryCost,
                        orderDetails.transactionCost,
                        orderDetails.paymentMethodReference,
                        orderDetails.totalPrice
                    )
                }

                // Restaurant id and products come from the backend, but location, order mode and
                // delivery area exist only in the arguments; without them reorderData stays null
                // even after a successful fetch.
                if (reorderData.value == null &&
                    args.restaurantLocation != null &&
                    args.orderMode != null &&
                    args.deliveryAreaId != null &&
                    args.deliveryAreaName != null
                ) {

                    val matchedPostcode = country.matchPostcode(args.deliveryAreaId)

                    reorderData.mutable().value = ReorderData(
                        orderDetails.restaurantId,
                        args.restaurantLocation,
                        matchedPostcode,
                        args.deliveryAreaId,
                        args.deliveryAreaName,
                        args.orderMode,
                        orderDetails.products
                    )
                }

                if (orderNumber.value == null) {
                    orderNumber.mutable().value = orderDetails.orderNumber
                }

                // Unlike init, this tipping load does not check products for null, and it runs
                // again on every successful fetch.
                val isTippingAvailable = updateTippingAvailability(args.orderId)
                if (isTippingAvailable) {
                    updateTippingData(TippingArguments(args.orderId, orderDetails.products, orderDetails.discount, orderDetails.orderNumber))
                }

                // Filled only if init had no order number; the backend order number is then used
                // for the support data.
                if (customerSupportData.value == null) {
                    customerSupportData.mutable().value = CustomerSupportData(
                        country.customerSupportEmail,
                        RandomStringGenerator.generateRandomString(8),
                        orderDetails.orderNumber
                    )
                }
            }
        } else {
            withContext(dispatchers.main) {
                // The retry lambda calls init with the original arguments, which clears this error
                // and repeats the whole flow, including a new fetch if arguments are still
                // missing.
                emptyState.mutable().value = Error(orderDetailsResponse.requestError?.message) {
                    init(args)
                }
            }
        }
    }

    /**
     * Computes the subtotal from products and discount; postValue allows calling it off the main
     * thread, and a non-Success result leaves tippingData unchanged.
     */
    internal suspend fun updateTippingData(args: TippingArguments) {
        val result = getSubTotal.execute(GetSubTotal.Params(args.products, args.discount))
        if (result is Result.Success) {
            tippingData.mutable().postValue(TippingData(args.orderId, result.value, args.orderNumber))
        }
    }

    /**
     * Returns true only for Success, posting the availability; callers use false to skip the
     * subtotal step entirely.
     */
    internal suspend fun updateTippingAvailability(orderId: String): Boolean {
        val params = GetTippingAvailability.Parameters.OrderBased(orderId)
        val result = getTippingAvailability.execute(params)
        if (result is Result.Success) {
            tippingAvailability.mutable().postValue(result.value)
            return true
        }
        return false
    }

    /**
     * The food tracker URLs count only when the tracker is enabled. Reorder fields are not
     * checked, so their absence alone never triggers a fetch.
     */
    private fun OrderDetailsArguments.isMissingArguments() =
        restaurantId == null ||
            restaurantLogoUrl == null ||
            restaurantName == null ||
            orderNumber == null ||
            totalPrice == null ||
            deliveryCost == null ||
            discount == null ||
            takeawayPay == null ||
            voucher == null ||
            transactionCost == null ||
            products == null ||
            paymentMethodReference == null ||
            (foodTrackerEnabled && foodTrackerSharableUrl == null) ||
            (foodTrackerEnabled && foodTrackerUrl == null)
}
