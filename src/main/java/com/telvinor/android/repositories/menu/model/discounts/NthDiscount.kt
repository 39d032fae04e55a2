/*
 * Applies an nth-item rule to a cart. Every unit of each product whose size passes the size check
 * is listed, and the list is sorted by price from lowest to highest. One discount is then produced
 * for each full group of nth units, starting with the cheapest units. When isRepeat is false, at
 * most one discount results. Amounts come from calculateDiscount and calculateMovPrice, which this
 * class inherits and does not define.
 */
package com.telvinor.android.repositories.menu.model.discounts

import com.google.gson.annotations.SerializedName
import com.telvinor.android.repositories.cart.model.Cart
import com.telvinor.android.repositories.cart.model.cartitems.CartDiscount
import com.telvinor.android.repositories.cart.model.cartitems.CartProduct
import com.telvinor.android.repositories.enums.OrderMode
import java.math.BigDecimal

data class NthDiscount (
        override val id: String,
        override val name: String,
        override val description: String,
        override val calculationType: DiscountAbstract.CalculationType,
        override val amount: BigDecimal = BigDecimal.ZERO,
        override val isAdditionIncluded: Boolean = false,
        override val orderMode: OrderMode,
        override val weekday: Int = DiscountAbstract.ALL_WEEK,
        override val sizeIds2D: List<List<String>> = listOf(emptyList()),
        @SerializedName("discountNumber")
        val nth: Int = 0,
        @SerializedName("repeatDiscount")
        val isRepeat: Boolean = false
): DiscountAbstract(
        id, name, DiscountAbstract.AlgorithmType.NTH, description,
        calculationType, amount, isAdditionIncluded, orderMode,
        weekday, sizeIds2D
) {

    public override fun validateDiscount(cart: Cart, orderMode: OrderMode):
            ArrayList<CartDiscount> {
        val cartDiscounts = ArrayList<CartDiscount>()

        // Holds each product once per unit of its amount, so a line with amount 3 counts as three
        // items.
        val productsWithAmountZero = ArrayList<CartProduct>()
        for(product in cart.products.values) {
            if(isSizeValid(product.getSizeId())) {
                for (i in 1..product.amount) {
                    productsWithAmountZero.add(product)
                }
            }
        }

        // With fewer qualifying units than nth, no group can be completed, so the result is empty.
        if(productsWithAmountZero.size < nth)
                return cartDiscounts

        // Sorting by ascending price makes the loop below discount the cheapest units first.
        if(productsWithAmountZero.size > 1)
            productsWithAmountZero.sortWith(Comparator{ i, j -> (i.getPrice(orderMode,
                    isAdditionIncluded)).compareTo(j.getPrice(orderMode, isAdditionIncluded))})

        // One discount per complete group of nth items, applied to the cheapest ones
        val numberOfItems =
                (productsWithAmountZero.size -
                        productsWithAmountZero.size % nth) / nth

        // With 7 units and nth 3, numberOfItems is (7 - 1) / 3 = 2, so the two cheapest units get
        // a discount.
        for(i in 0 until numberOfItems) {
            val n = productsWithAmountZero[i]
            val calculatedDiscount =
                    calculateDiscount(n.getPrice(orderMode, isAdditionIncluded))
            val priceToQualifyForMOVWithDiscount =
                    calculateMovPrice(n, orderMode)
            
            cartDiscounts.add(
                    CartDiscount(this, calculatedDiscount,
                            priceToQualifyForMOVWithDiscount, arrayOf(n.getName()))
            )
            // Without repeat, only the cheapest unit is discounted, however many groups are
            // complete.
            if(!isRepeat)
                break
        }

        return cartDiscounts
    }
}
