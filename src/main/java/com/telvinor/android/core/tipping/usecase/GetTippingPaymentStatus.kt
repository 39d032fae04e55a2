/*
 * Fetches the tip payment status for one invoice key and wraps it in a Result. The repository is
 * asked once, and a successful body is cast and passed to the mapper. Each failure path returns
 * Result.Error instead of throwing, so callers only need to branch on the Result type.
 */
package com.telvinor.android.core.tipping.usecase

import com.telvinor.android.base.BaseUseCase
import com.telvinor.android.repositories.service.RequestError
import com.telvinor.android.repositories.tipping.paymentstatus.mapper.TippingPaymentStatusMapper
import com.telvinor.android.repositories.tipping.paymentstatus.parameters.TippingPaymentStatusParameters
import com.telvinor.android.repositories.tipping.paymentstatus.repository.TippingPaymentStatusRepository
import com.telvinor.android.repositories.tipping.paymentstatus.result.TippingPaymentStatus
import com.telvinor.android.repositories.tipping.paymentstatus.result.TippingPaymentStatusResult
import com.telvinor.android.util.Result

import javax.inject.Inject

class GetTippingPaymentStatus @Inject constructor(
    private val tippingPaymentStatusRepository: TippingPaymentStatusRepository,
    private val mapper: TippingPaymentStatusMapper
) : BaseUseCase<TippingPaymentStatus, GetTippingPaymentStatus.Parameters>() {

    data class Parameters(
        val invoiceKey: String
    )

    override suspend fun execute(params: Parameters?): Result<TippingPaymentStatus> {

        if (params == null) {
            // A null params returns an error at once, and the repository is never called.
            return Result.Error("No parameters")
        }

        val response = tippingPaymentStatusRepository.requestTippingPaymentStatus(
            TippingPaymentStatusParameters(params.invoiceKey)
        )

        return when {
            response.isSuccessful() && response.successBody != null -> {
                // Here the body is known to be non-null, so model ends up null only when the
                // mapper itself yields null.
                val model = (response.successBody as TippingPaymentStatusResult?)?.let {
                    mapper.mapToTippingPaymentStatus(it)
                }
                when (model) {
                    null -> {
                        // A mapping failure still produces a RequestError, with code 0 and the
                        // same text, so callers always get an error object even though the request
                        // itself succeeded.
                        Result.Error(
                            "Cannot map data to payment status", RequestError(
                                0,
                                "Cannot map data to payment status"
                            )
                        )
                    }
                    else -> {
                        Result.Success(model)
                    }
                }
            }
            else -> {
                // This branch is reached when the response failed and also when it succeeded with
                // a null body; in both cases the response's requestError supplies the message text
                // and the error object.
                Result.Error(response.requestError.toString(), response.requestError)
            }
        }
    }
}
