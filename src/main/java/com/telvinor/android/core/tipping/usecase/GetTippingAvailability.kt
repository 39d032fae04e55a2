package com.telvinor.android.core.tipping.usecase

import com.telvinor.android.base.BaseUseCase
import com.telvinor.android.repositories.cache.CachePolicy
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.orderdetails.OrderDetailsRepository
import com.telvinor.android.repositories.orderdetails.datasource.OrderDetailsRequestParameters
import com.telvinor.android.repositories.restaurant.RestaurantRepository
import com.telvinor.android.repositories.restaurant.datasources.RestaurantParameters
import com.telvinor.android.repositories.tipping.Tipping
import com.telvinor.android.repositories.user.ClientIdsRepository
import com.telvinor.android.repositories.user.UserRepository
import com.telvinor.android.util.Result

import java.math.BigDecimal

import javax.inject.Inject

/**
 * Use case responsible for getting and calculating whether tipping is available.
 *
 * Requires that the tipping switch is enabled for the user's country and, depending on the
 * parameters, that the restaurant allows tipping or that the order's delivery mode is enabled
 * for tipping.
 *
 * Also, in the case that order details is present, will also check whether the tipping has
 * already been set for the order.
 *
 * @param orderDetailsRepository The [OrderDetailsRepository] that will be used to check
 * whether tipping has already been set for the order.
 * @param configRepository The [ConfigRepository] that will be used to determine whether the
 * user's [Country] has the tipping switch enabled.
 * @param clientIdsRepository The [ClientIdsRepository] that will be used to obtain the current
 * client id.
 * @param userRepository The [UserRepository] that will be used to obtain the current user.
 * @param restaurantRepository The [RestaurantRepository] that will be used to check
 * whether the restaurant allows tipping.
 * @param tipping The [Tipping] repository that will be used to check whether
 * tipping is enabled for the corresponding delivery mode.
 */
class GetTippingAvailability @Inject internal constructor(
    private val orderDetailsRepository: OrderDetailsRepository,
    private val configRepository: ConfigRepository,
    private val clientIdsRepository: ClientIdsRepository,
    private val userRepository: UserRepository,
    private val restaurantRepository: RestaurantRepository,
    private val tipping: Tipping
) : BaseUseCase<GetTippingAvailability.TippingAvailability, GetTippingAvailability.Parameters>() {

    override suspend fun execute(
        params: GetTippingAvailability.Parameters?
    ): Result<TippingAvailability> {
        // A missing country is an error whatever the params. The country is needed both for the
        // switch check and for the order details request.
        val country = configRepository.country.value
            ?: return Result.Error("Missing country")
        val tippingSwitchIsEnabled = tipping.isEnabledForCountry(country)
        // Checked before params, so a disabled switch returns a successful false result even when
        // params is null; null params are an error only when the switch is enabled.
        if (!tippingSwitchIsEnabled) return Result.Success(TippingAvailability(false))
        if (params == null) return Result.Error("Missing params")
        return when (params) {
            is Parameters.RestaurantBased -> {
                val requestParameters = RestaurantParameters(
                    restaurantId = params.restaurantId,
                    language = configRepository.getCurrentLanguage()
                )
                val restaurant =
                    restaurantRepository.get(requestParameters).successBody?.restaurant
                // A response without a body and a body without a restaurant both lead to this
                // error. hasTipped and amount stay null in this branch.
                restaurant?.let { Result.Success(TippingAvailability(it.allowsTipping)) }
                    ?: Result.Error("Couldn't get restaurant")
            }
            is Parameters.OrderBased -> {
                val requestParameters = OrderDetailsRequestParameters(
                    user = userRepository.user,
                    orderId = params.orderId,
                    clientId = clientIdsRepository.getClientId(),
                    country = country
                )
                val cachePolicy = CachePolicy(
                    type = CachePolicy.CachePolicyType.ALWAYS
                )
                val orderDetails =
                    orderDetailsRepository.get(requestParameters, cachePolicy).successBody
                when {
                    orderDetails == null -> Result.Error("Couldn't get order details")
                    else -> {
                        val deliveryModeEnabledForTipping = tipping.isEnabledForOrder(
                            deliveryMode = orderDetails.deliveryMode,
                            orderTippingStatus = orderDetails.tippingStatus
                        )
                        val tippingHasAlreadyBeenSetForOrder =
                            tipping.hasTippedForOrder(orderDetails.tippingStatus)
                        // An order that has already been tipped still reports enabled = true, even
                        // when its delivery mode is not enabled for tipping.
                        val tippingAvailable = deliveryModeEnabledForTipping ||
                            tippingHasAlreadyBeenSetForOrder
                        Result.Success(
                            TippingAvailability(
                                enabled = tippingAvailable,
                                hasTipped = tippingHasAlreadyBeenSetForOrder,
                                amount = orderDetails.tippingStatus.amount
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * hasTipped and amount are filled only by the order-based branch. Restaurant-based results and
     * switch-off results leave them null.
     */
    data class TippingAvailability(
        val enabled: Boolean,
        val hasTipped: Boolean? = null,
        val amount: BigDecimal? = null
    )

    /**
     * Because this class is sealed, the when in execute covers both cases without an else branch.
     * A new subclass must be handled there.
     */
    sealed class Parameters {

        data class RestaurantBased(
            val restaurantId: String
        ) : Parameters()

        data class OrderBased(
            val orderId: String
        ) : Parameters()
    }
}
