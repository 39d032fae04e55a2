package com.telvinor.android.core.payment

import com.telvinor.android.base.BaseUseCase
import com.telvinor.android.repositories.payment.PaymentRepository
import com.telvinor.android.util.Result
import javax.inject.Inject

class GetRecentlyUsedIDealBank @Inject constructor(private val paymentRepository: PaymentRepository) :
    BaseUseCase<String, Void>() {

    /**
     * Params are ignored; this always succeeds with the name the repository returns, or "" if none.
     */
    override suspend fun execute(params: Void?): Result<String> {
        return Result.Success(paymentRepository.getRecentlyUsedIDealBankName().orEmpty())
    }
}
