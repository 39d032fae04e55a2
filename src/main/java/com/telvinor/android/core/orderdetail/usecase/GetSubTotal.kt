/*
 * Computes an order's subtotal by passing the products and discount to the injected Tipping and
 * wrapping the BigDecimal in Result.Success; null Params yields Result.Error.
 */
package com.telvinor.android.core.orderdetail.usecase

import com.telvinor.android.base.BaseUseCase
import com.telvinor.android.repositories.orderdetails.model.OrderDetailsProduct
import com.telvinor.android.repositories.tipping.Tipping
import com.telvinor.android.util.Result
import java.math.BigDecimal
import javax.inject.Inject

class GetSubTotal @Inject constructor(
    private val tipping: Tipping
) : BaseUseCase<BigDecimal, GetSubTotal.Params>() {

    override suspend fun execute(params: Params?): Result<BigDecimal> {
        params ?: return Result.Error("Invalid params")

        val subTotal = tipping.calculateSubTotal(params.products, params.discount)

        return Result.Success(subTotal)
    }

    /**
     * Both fields are nullable and passed on unchecked, so Tipping.calculateSubTotal decides how
     * nulls count.
     */
    data class Params(
        val products: List<OrderDetailsProduct>?,
        val discount: BigDecimal?
    )
}
