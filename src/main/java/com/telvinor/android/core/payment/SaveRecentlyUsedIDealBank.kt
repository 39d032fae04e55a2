/*
 * Stores the recently used iDEAL bank name through PaymentRepository, answering Success(true) for
 * a non-null name.
 */
package com.telvinor.android.core.payment

import com.telvinor.android.base.BaseUseCase
import com.telvinor.android.repositories.payment.PaymentRepository
import com.telvinor.android.util.Result
import javax.inject.Inject

class SaveRecentlyUsedIDealBank @Inject constructor(private val paymentRepository: PaymentRepository) :
    BaseUseCase<Boolean, String>() {

    override suspend fun execute(params: String?): Result<Boolean> {
        params?.let {
            paymentRepository.saveRecentlyUsedIDealBankName(it)
            return Result.Success(true) // Successfully saved
        }
        // Reached only when params is null; nothing is written.
        return Result.Error("Illegal parameter")
    }
}
