/*
 * Fetches one order's details through the order details repository with a CLEAR cache policy and
 * returns the response body as the result. The request parameters combine the caller's order id
 * with the current user, the client id and the configured country. A null parameter, a missing
 * country value or a null response body each end in Result.Error; the response's status is never
 * checked.
 */
package com.telvinor.android.usecase

import com.telvinor.android.base.BaseUseCase
import com.telvinor.android.repositories.cache.CachePolicy
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.orderdetails.OrderDetailsRepository
import com.telvinor.android.repositories.orderdetails.datasource.OrderDetailsRequestParameters
import com.telvinor.android.repositories.orderdetails.model.OrderDetails
import com.telvinor.android.repositories.user.ClientIdsRepository
import com.telvinor.android.repositories.user.UserRepository
import com.telvinor.android.util.Result
import javax.inject.Inject

class ClearOrderDetails @Inject constructor(
    private val orderDetailsRepository: OrderDetailsRepository,
    private val configRepository: ConfigRepository,
    private val clientIdsRepository: ClientIdsRepository,
    private val userRepository: UserRepository
) : BaseUseCase<OrderDetails, ClearOrderDetails.Parameters>() {

    override suspend fun execute(params: Parameters?): Result<OrderDetails> {
        if (params == null) {
            return Result.Error("Invalid ClearOrderDetails.Parameters passed")
        }
        // The country is read once as a current value, so if none is set yet, the call fails
        // straight away without reaching the repository.
        val country = configRepository.country.value ?: return Result.Error("Could not fetch country")
        val orderDetailsRequestParameters = createOrderDetailRequestParameters(params.orderId, country)
        val cachePolicy = CachePolicy(CachePolicy.CachePolicyType.CLEAR)
        val orderDetailsReqeuestResponse = orderDetailsRepository.get(orderDetailsRequestParameters, cachePolicy)

        // Only the body is used: an error response with a null body gives this generic message,
        // and its status code and request error are dropped.
        val orderDetails = orderDetailsReqeuestResponse.successBody as OrderDetails?
            ?: return Result.Error("Could not fetch order details")

        return Result.Success(orderDetails)
    }

    private fun createOrderDetailRequestParameters(orderId: String, country: Country): OrderDetailsRequestParameters {
        return OrderDetailsRequestParameters(
            userRepository.user,
            orderId,
            clientIdsRepository.getClientId(),
            country
        )
    }

    data class Parameters(val orderId: String)
}
