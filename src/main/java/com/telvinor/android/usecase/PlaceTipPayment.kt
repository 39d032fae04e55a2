/*
 * Places a tip payment for an order by turning the caller's parameters into repository parameters
 * and mapping the response to a domain result. Execute picks the order identifier and its type
 * from the Parameters subclass passed in. It adds the current user, country and client id read
 * from their repositories, then sends one request. A successful response with a body is mapped to
 * a TipPayment, and every other outcome becomes a Result.Error.
 */
package com.telvinor.android.usecase

import com.telvinor.android.base.BaseUseCase
import com.telvinor.android.repositories.config.country.CountryRepository
import com.telvinor.android.repositories.service.RequestError
import com.telvinor.android.repositories.tipping.PlaceTippingPaymentRepository
import com.telvinor.android.repositories.tipping.mapper.TippingPlacePaymentMapper
import com.telvinor.android.repositories.tipping.parameters.TippingPlacePaymentParameters
import com.telvinor.android.repositories.tipping.parameters.TippingPlacePaymentParameters.OrderIdType
import com.telvinor.android.repositories.tipping.result.TipPayment
import com.telvinor.android.repositories.tipping.result.TippingPlacePaymentData
import com.telvinor.android.repositories.user.ClientIdsRepository
import com.telvinor.android.repositories.user.UserRepository
import com.telvinor.android.util.Result
import java.math.BigDecimal
import javax.inject.Inject

class PlaceTipPayment @Inject constructor(
    private val placeTippingPaymentRepository: PlaceTippingPaymentRepository,
    private val userRepository: UserRepository,
    private val clientIdsRepository: ClientIdsRepository,
    private val countryRepository: CountryRepository,
    private val mapper: TippingPlacePaymentMapper
) : BaseUseCase<TipPayment, PlaceTipPayment.Parameters?>() {
    /**
     * A null params gives an error result rather than an exception, because the use case declares
     * a nullable parameter type.
     */
    override suspend fun execute(params: Parameters?): Result<TipPayment> {
        if (params == null) {
            return Result.Error("No parameters")
        }
        // Both when expressions are exhaustive over the sealed class, so a new subclass will not
        // compile until it is handled here.
        val type = when(params) {
            is Parameters.RestaurantBased -> OrderIdType.ORDER_INFORMATION
            is Parameters.OrderBased -> OrderIdType.ORDER_ID
        }
        val orderId = when(params) {
            is Parameters.RestaurantBased -> params.orderInformation
            is Parameters.OrderBased -> params.orderId
        }

        val repositoryParams = TippingPlacePaymentParameters(
            user = userRepository.user,
            country = countryRepository.currentCountry,
            clientId = clientIdsRepository.getClientId(),
            orderIdOrOrderInformation = orderId,
            orderIdType = type,
            paymentMethodId = params.paymentMethodId,
            bankId = params.bankId,
            returnUrl = params.returnUrl,
            tippingAmount = params.tipAmount,
            googlePayToken = params.googlePayToken
        )

        val response = placeTippingPaymentRepository.requestTippingPayment(repositoryParams)
        // Success needs a non-null response, a successful status and a non-null body. Any other
        // case falls to the error branch, which carries the response's request error, and that
        // error may be null.
        return if (response != null && response.isSuccessful() && response.successBody != null) {
            // The body is cast to TippingPlacePaymentData. A null from the mapper becomes an error
            // whose cause is RequestError(0, ...) with the same message.
            mapper.mapToDomain(response.successBody as TippingPlacePaymentData)?.let {
                Result.Success(it)
            } ?: Result.Error(message = "Cannot map data to domain", cause = RequestError(0, "Cannot map data to domain"))
        } else {
            Result.Error(message = response?.requestError.toString(), cause = response?.requestError)
        }
    }

    /**
     * Holds the payment fields that both ways of naming the order share. The subclasses differ
     * only in the identifier field.
     */
    sealed class Parameters() {
        abstract val tipAmount: BigDecimal
        abstract val returnUrl: String
        abstract val paymentMethodId: String
        /**
         * The nullable bankId and googlePayToken are passed to the repository as they are.
         */
        abstract val bankId: String?
        abstract val googlePayToken: String?

        data class RestaurantBased(
            val orderInformation: String,
            override val tipAmount: BigDecimal,
            override val returnUrl: String,
            override val paymentMethodId: String,
            override val bankId: String?,
            override val googlePayToken: String?,
        ) : Parameters()

        /**
         * Sends orderId with the ORDER_ID type, while RestaurantBased sends orderInformation with
         * the ORDER_INFORMATION type.
         */
        data class OrderBased(
            val orderId: String,
            override val tipAmount: BigDecimal,
            override val returnUrl: String,
            override val paymentMethodId: String,
            override val bankId: String?,
            override val googlePayToken: String?
        ) : Parameters()
    }
}
