/*
 * Holds the rule fields shared by menu discounts and implements their price math and availability
 * checks. calculateDiscount turns a price into the discounted value for each calculation type.
 * calculateMovPrice feeds a product's mov price through that same math.
 */
package com.telvinor.android.repositories.menu.model.discounts

import com.telvinor.android.repositories.cart.model.cartitems.CartProduct
import com.telvinor.android.repositories.enums.OrderMode
import java.io.Serializable
import java.math.BigDecimal
import java.util.Calendar

abstract class DiscountAbstract(
    @field:Transient open val id: String,
    @field:Transient open val name: String,
    val algorithmType: AlgorithmType,
    @field:Transient open val description: String,
    @field:Transient open val calculationType: CalculationType,
    @field:Transient open val amount: BigDecimal = BigDecimal.ZERO,
    @field:Transient open val isAdditionIncluded: Boolean = false,
    @field:Transient open val orderMode: OrderMode,
    @field:Transient open val weekday: Int = ALL_WEEK,
    @field:Transient open val sizeIds2D: List<List<String>> = listOf(emptyList())
) : IDiscount, Serializable {

    /**
     * SPECIAL_PRICE with amount 5 on 12.00 gives 7.00. AMOUNT returns amount whatever the price.
     * PERCENTAGE with amount 15 on 19.99 gives 2.9985, which rounds half up to 3.00.
     */
    override fun calculateDiscount(price: BigDecimal): BigDecimal {
        val priceAfterDiscount = when (calculationType) {
            CalculationType.SPECIAL_PRICE -> price.subtract(amount).max(BigDecimal.ZERO)
            CalculationType.AMOUNT -> amount.max(BigDecimal.ZERO)
            CalculationType.PERCENTAGE -> (price.multiply(amount)).divide(BigDecimal("100"))
        }
        return priceAfterDiscount.setScale(2, BigDecimal.ROUND_HALF_UP)
    }

    override fun calculateMovPrice(product: CartProduct, orderMode: OrderMode): BigDecimal {
        val movPrice: BigDecimal

        // Pickup orders get zero, which skips the discount below.
        if (orderMode == OrderMode.PICKUP) {
            movPrice = BigDecimal.ZERO
        } else {
            movPrice = product.getMovPrice(orderMode, isAdditionIncluded)
        }

        // compareTo ignores scale, so a zero such as 0.00 also skips calculateDiscount.
        return if (movPrice.compareTo(BigDecimal.ZERO) == 0) movPrice else calculateDiscount(movPrice)
    }

    override fun isSizeValid(sizeId: String, index: Int): Boolean {
        // Throws IndexOutOfBoundsException when index is not below the number of size groups.
        return sizeIds2D[index].contains(sizeId)
    }

    override fun isSizeValid(sizeId: String): Boolean {
        return isSizeValid(sizeId, 0)
    }

    override fun isAvailable(calendar: Calendar, orderMode: OrderMode): Boolean {
        return isAvailable(calendar) && (this.orderMode == OrderMode.DELIVERY_AND_PICKUP || orderMode == this.orderMode)
    }

    override fun isAvailable(calendar: Calendar): Boolean {
        // Calendar.DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), and ALL_WEEK matches every
        // day.
        return weekday == ALL_WEEK || weekday == calendar.get(Calendar.DAY_OF_WEEK)
    }

    override fun isOrderModeSupported(orderMode: OrderMode): Boolean {
        return this.orderMode == OrderMode.DELIVERY_AND_PICKUP || this.orderMode == orderMode
    }

    enum class AlgorithmType(val type: Int) {
        PRODUCT(1),
        NTH(2),
        COMBINATION(3),
        ORDER(4);

        companion object {
            @JvmStatic
            fun getValue(id: Int): AlgorithmType {
                // Ids with no matching type fall back to PRODUCT.
                for (item in values())
                    if (item.type == id) return item

                return PRODUCT
            }
        }
    }

    enum class CalculationType {
        SPECIAL_PRICE, AMOUNT, PERCENTAGE
    }

    companion object {
        private const val serialVersionUID = -1L

        @JvmStatic
        val ALL_WEEK = -1
    }
}
