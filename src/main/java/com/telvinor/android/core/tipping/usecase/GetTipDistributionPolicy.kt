/*
 * Looks up a tip distribution policy either through an order's details or through a restaurant,
 * depending on which Parameters variant the caller passes to execute. The order path builds its
 * request from the current user, client id and country, then reads the policy off the fetched
 * order details. The restaurant path fetches the restaurant in the current language and reads the
 * policy off it. Each failure becomes a Result.Error, carrying the repository's request error
 * where a fetch was made.
 */
package com.telvinor.android.core.tipping.usecase

import com.telvinor.android.base.BaseUseCase
import com.telvinor.android.repositories.cache.CachePolicy
import com.telvinor.android.repositories.config.country.CountryRepository
import com.telvinor.android.repositories.config.language.LanguageRepository
import com.telvinor.android.repositories.orderdetails.OrderDetailsRepository
import com.telvinor.android.repositories.orderdetails.datasource.OrderDetailsRequestParameters
import com.telvinor.android.repositories.restaurant.RestaurantRepository
import com.telvinor.android.repositories.restaurant.datasources.RestaurantParameters
import com.telvinor.android.repositories.tipping.model.TipDistributionPolicy
import com.telvinor.android.repositories.user.ClientIdsRepository
import com.telvinor.android.repositories.user.UserRepository
import com.telvinor.android.util.Result
import dagger.Reusable
import javax.inject.Inject

@Reusable
class GetTipDistributionPolicy @Inject constructor(
    val languageRepository: LanguageRepository,
    val restaurantRepository: RestaurantRepository,
    val userRepository: UserRepository,
    val orderDetailsRepository: OrderDetailsRepository,
    val clientIdsRepository: ClientIdsRepository,
    val countryRepository: CountryRepository
) : BaseUseCase<TipDistributionPolicy, GetTipDistributionPolicy.Parameters>() {

    /**
     * The when has no else branch, so it covers null plus each Parameters subclass.
     */
    override suspend fun execute(params: Parameters?): Result<TipDistributionPolicy> =
        params.let { safeParam ->
            when (safeParam) {
                null -> Result.Error("missing params")
                is Parameters.OrderBased -> {
                    val orderId: String = safeParam.orderId
                    // Because let is inline, this return leaves execute itself, so no order
                    // request is sent when no country value is present.
                    val country = countryRepository.country.value
                        ?: return Result.Error("missing country")

                    val parameters = OrderDetailsRequestParameters(
                        userRepository.user,
                        orderId,
                        clientIdsRepository.getClientId(),
                        country
                    )

                    // The cache policy is fixed here, so callers cannot choose how the order
                    // details are fetched.
                    val cachePolicy = CachePolicy(CachePolicy.CachePolicyType.ALWAYS)
                    val orderDetailsResponse = orderDetailsRepository.get(parameters, cachePolicy)
                    val orderDetails = orderDetailsResponse.successBody

                    // A missing success body is the only failure signal checked; the response's
                    // request error is passed on for the caller to inspect.
                    if (orderDetails != null) {
                        Result.Success(orderDetails.tipDistributionPolicy)
                    } else {
                        Result.Error("could not get order details for order id $orderId", orderDetailsResponse.requestError)
                    }
                }
                is Parameters.RestaurantBased -> {
                    val restaurantId: String = safeParam.restaurantId
                    val parameters = RestaurantParameters(
                        restaurantId,
                        languageRepository.currentLanguage
                    )
                    val response = restaurantRepository.get(parameters)
                    val restaurantResponse = response.successBody
                    // A missing body and a body without a restaurant both lead to the same error
                    // below.
                    val restaurant = restaurantResponse?.restaurant

                    if (restaurant != null) {
                        Result.Success(restaurant.tipDistributionPolicy)
                    } else {
                        Result.Error(
                            "could not get restaurant with id $restaurantId",
                            response.requestError
                        )
                    }
                }
            }
        }

    /**
     * Adding a subclass here makes the when in execute fail to compile until a matching branch is
     * added.
     */
    sealed class Parameters {
        data class OrderBased(val orderId: String) : Parameters()
        data class RestaurantBased(val restaurantId: String) : Parameters()
    }
}
