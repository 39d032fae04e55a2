/*
 * Applies a discount to a whole order once its spend reaches a minimum. It passes
 * AlgorithmType.ORDER to DiscountAbstract. validateDiscount adds the cart's base total to the
 * plastic bag price for the given order mode. If that sum meets minAmount, it returns a single
 * CartDiscount computed from the sum; otherwise it returns an empty list.
 */
package com.telvinor.android.repositories.menu.model.discounts

import com.telvinor.android.repositories.cart.model.Cart
import com.telvinor.android.repositories.cart.model.cartitems.CartDiscount
import com.telvinor.android.repositories.enums.OrderMode
import java.math.BigDecimal

data class OrderDiscount(
    override val id: String,
    override val name: String,
    override val description: String,
    override val calculationType: CalculationType,
    override val amount: BigDecimal = BigDecimal.ZERO,
    override val isAdditionIncluded: Boolean = false,
    override val orderMode: OrderMode,
    override val weekday: Int = ALL_WEEK,
    override val sizeIds2D: List<List<String>> = listOf(listOf()),
    val minAmount: BigDecimal = BigDecimal.ZERO,
) : DiscountAbstract(
    id, name, AlgorithmType.ORDER, description, calculationType,
    amount, isAdditionIncluded, orderMode, weekday, sizeIds2D
) {
    override fun validateDiscount(cart: Cart, orderMode: OrderMode): ArrayList<CartDiscount> {
        val toReturn = ArrayList<CartDiscount>()
        val total = cart.getBaseTotalPrice(orderMode).add(cart.getPlasticBagPrice(orderMode))
        // The check is inclusive: with minAmount 20 and a total of exactly 20, the discount
        // applies. The default minAmount of zero lets any non-negative total qualify.
        if (minAmount <= total) {
            val discount = calculateDiscount(total)
            val movPrice = BigDecimal.ZERO
            toReturn.add(CartDiscount(this, discount, movPrice))
        }
        return toReturn
    }
}
