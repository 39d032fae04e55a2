/*
 * Returns the tip percentages held by the tipping repository as Result.Success; it takes no
 * parameters and never produces an error of its own.
 */
package com.telvinor.android.core.tipping.usecase

import com.telvinor.android.base.BaseUseCase
import com.telvinor.android.repositories.tipping.TippingRepository
import com.telvinor.android.util.Result

import javax.inject.Inject

class GetTippingPercentages @Inject constructor(
    private val tippingRepository: TippingRepository
) : BaseUseCase<TippingRepository.TipPercentages, Void>() {

    override suspend fun execute(params: Void?): Result<TippingRepository.TipPercentages> {

        return Result.Success(tippingRepository.items)
    }
}
