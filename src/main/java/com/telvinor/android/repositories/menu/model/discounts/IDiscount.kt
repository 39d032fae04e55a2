/*
 * Declares what a discount rule must do: check a cart to produce cart discounts, compute the
 * discounted amount and the Mov price for a product, and check availability by calendar, order
 * mode and size.
 */
package com.telvinor.android.repositories.menu.model.discounts

import com.telvinor.android.repositories.cart.model.Cart
import com.telvinor.android.repositories.cart.model.cartitems.CartDiscount
import com.telvinor.android.repositories.cart.model.cartitems.CartProduct
import com.telvinor.android.repositories.enums.OrderMode
import java.math.BigDecimal
import java.util.Calendar

interface IDiscount {
    /**
     * Returns a list, so one rule can yield several discounts for a single cart.
     */
    fun validateDiscount(cart: Cart, orderMode: OrderMode): List<CartDiscount>
    fun calculateDiscount(price: BigDecimal): BigDecimal
    fun calculateMovPrice(product: CartProduct, orderMode: OrderMode): BigDecimal

    fun isAvailable(calendar: Calendar): Boolean
    fun isAvailable(calendar: Calendar, orderMode: OrderMode): Boolean
    fun isSizeValid(sizeId: String): Boolean
    fun isSizeValid(sizeId: String, index: Int): Boolean
    fun isOrderModeSupported(orderMode: OrderMode): Boolean
}
