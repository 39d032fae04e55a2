/*
 * Wraps the tipping service's calculation in a use case and returns the computed tip as a success
 * result.
 */
package com.telvinor.android.core.tipping.usecase

import com.telvinor.android.base.BaseUseCase
import com.telvinor.android.repositories.tipping.Tipping
import com.telvinor.android.util.Result

import java.math.BigDecimal

import javax.inject.Inject

/**
 * Get the amount to tip out of an order.
 */
class GetTipAmount @Inject constructor(private val tipping: Tipping) :
    BaseUseCase<BigDecimal, GetTipAmount.Params>() {

    /**
     * Null params yield an error result without calling the calculation, and percentage and order
     * amount are passed through unchanged.
     */
    override suspend fun execute(params: Params?): Result<BigDecimal> =
        params?.let {
            Result.Success(
                tipping.calculateTipAmount(
                    it.percentage,
                    it.orderAmount,
                ),
            )
        } ?: Result.Error("Invalid params")

    /**
     * Inputs for the calculation, where BigDecimal keeps both amounts exact in decimal.
     */
    data class Params(
        val percentage: BigDecimal,
        val orderAmount: BigDecimal,
    )
}
