package com.telvinor.android.core.payment

import com.telvinor.android.base.BaseUseCase
import com.telvinor.android.repositories.payment.PaymentRepository
import com.telvinor.android.util.Result
import javax.inject.Inject

class GetRecentlyUsedIDealBank @Inject constructor(private val paymentRepository: PaymentRepository) :
    BaseUseCase<String, Void>() {

    /**
     * Params are ignored; this always succeeds with whatever name the repository returns.
     */
    override suspend fun execute(params: Void?): Result<String> {
        return Result.Success(paymentRepository.getRecentlyUsedIDealBankName())
    }
}
