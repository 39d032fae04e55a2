/*
 * Applies a discount to each unit of a matching cart product. It passes AlgorithmType.PRODUCT to
 * DiscountAbstract. validateDiscount goes through the cart's products, skips those whose size
 * fails isSizeValid, and adds one CartDiscount for each unit, labelled with the product's name.
 */
package com.telvinor.android.repositories.menu.model.discounts

import com.telvinor.android.repositories.cart.model.Cart
import com.telvinor.android.repositories.cart.model.cartitems.CartDiscount
import com.telvinor.android.repositories.enums.OrderMode
import java.math.BigDecimal
import java.util.ArrayList

data class ProductDiscount(
    override val id: String,
    override val name: String,
    override val description: String,
    override val calculationType: CalculationType,
    override val amount: BigDecimal = BigDecimal.ZERO,
    override val isAdditionIncluded: Boolean = false,
    override val orderMode: OrderMode,
    override val weekday: Int = ALL_WEEK,
    override val sizeIds2D: List<List<String>> = listOf(listOf())
) : DiscountAbstract(
    id, name, AlgorithmType.PRODUCT, description, calculationType,
    amount, isAdditionIncluded, orderMode, weekday, sizeIds2D
) {
    override fun validateDiscount(cart: Cart, orderMode: OrderMode): ArrayList<CartDiscount> {
        val toReturn = ArrayList<CartDiscount>()
        for (product in cart.products.values) {
            if (isSizeValid(product.getSizeId())) {
                // The range 1..amount gives one entry per unit, so an amount of 3 yields three
                // identical discounts, while zero or a negative amount yields none.
                for (i in 1..product.amount) {
                    // The discount is worked out from the product's price for this order mode, and
                    // isAdditionIncluded decides which price is passed in.
                    val discount = calculateDiscount(
                        product.getPrice(orderMode, isAdditionIncluded)
                    )
                    val movPrice = calculateMovPrice(product, orderMode)
                    toReturn.add(CartDiscount(this, discount, movPrice, arrayOf(product.getName())))
                }
            }
        }
        return toReturn
    }
}
