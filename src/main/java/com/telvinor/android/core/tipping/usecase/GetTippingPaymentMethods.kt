package com.telvinor.android.core.tipping.usecase

import com.telvinor.android.base.BaseUseCase
import com.telvinor.android.core.tipping.mapper.TippingPaymentMethodMapper
import com.telvinor.android.core.tipping.model.TippingPaymentMethod
import com.telvinor.android.repositories.config.country.CountryRepository
import com.telvinor.android.repositories.tipping.TippingPaymentRepository
import com.telvinor.android.util.Result

import javax.inject.Inject

/**
 * Use case responsible for getting the payment methods available for tipping.
 *
 * @param countryRepository The [CountryRepository] that will be used to gather the country's
 * internal code.
 * @param tippingPaymentRepository The [TippingPaymentRepository]
 * that will be used to gather the list of payment methods.
 * @param mapper The [TippingPaymentMethodMapper] that will be used to map the retrieved
 * repository payment methods into [TippingPaymentMethod]s.
 */
class GetTippingPaymentMethods @Inject internal constructor(
    private val countryRepository: CountryRepository,
    private val tippingPaymentRepository: TippingPaymentRepository,
    private val mapper: TippingPaymentMethodMapper
) : BaseUseCase<List<TippingPaymentMethod>, Nothing?>() {

    override suspend fun execute(params: Nothing?): Result<List<TippingPaymentMethod>> {
        val internalCountryCode = countryRepository.currentCountry.countryInternalCode
        val paymentMethodsResponse =
            tippingPaymentRepository.getPaymentMethods(internalCountryCode)
        // Only the response's success flag picks the branch. The body is checked separately below.
        return if (paymentMethodsResponse?.isSuccessful() == true) {
            val paymentMethods = paymentMethodsResponse.successBody?.let(mapper::map)
            // A successful response with no body counts as success with an empty list, not as an
            // error.
            Result.Success(paymentMethods ?: emptyList())
        } else {
            // The same request error supplies both the message text and the exception.
            Result.Error(
                message = paymentMethodsResponse?.requestError.toString(),
                cause = paymentMethodsResponse?.requestError
            )
        }
    }
}
