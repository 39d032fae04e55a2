package com.telvinor.android.repositories.cart.model.cartitems

import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.menu.model.discounts.DiscountAbstract

import java.io.IOException
import java.math.BigDecimal

/**
 * This is the representation of a Discount that will be in the cart.
 */
class CartDiscount(private val discount: DiscountAbstract, price: BigDecimal, movPrice: BigDecimal, productNames: Array<String>? = null) : ICartItem {
    /**
     * The price of the discount.
     */
    val price = price
    /**
     * The minimum required price of the discount.
     */
    val movPrice = movPrice
    /**
     * The products names that need to be added in order to apply the discount.
     */
    private val productNames = productNames

    private var id = ""
    private var name = ""
    private var orderMode: OrderMode? = null

    /**
     * The amount of the discount. Will be multiplied with the cost.
     */
    var amount: Int = 1

    /**
     * The discount id.
     */
    fun getId(): String {
        // Read from the wrapped discount, not from the id field that setId writes.
        return discount.id
    }

    /**
     * The discount id.
     */
    private fun setId(id: String) {
        this.id = id
    }

    /**
     * The discount name.
     */
    fun getName(): String {
        return discount.name
    }

    /**
     * The discount name.
     */
    private fun setName(name: String) {
        this.name = name
    }

    /**
     * The discount order mode.
     */
    fun getOrderMode(): OrderMode? {
        return discount.orderMode
    }

    /**
     * The discount order mode.
     */
    private fun setOrderMode(orderMode: OrderMode?) {
        this.orderMode = orderMode
    }

    /**
     * Return the total price of the discount.
     */
    fun getTotalPrice(): BigDecimal {
        // Scales by amount, e.g. price 2.50 with amount 3 gives 7.50, and amount 0 gives zero.
        return price.multiply(BigDecimal(amount))
    }

    /**
     * Return the total minimum priced of the discount.
     */
    fun getTotalMovPrice(): BigDecimal {
        // Scales like getTotalPrice, e.g. movPrice 10.00 with amount 2 gives 20.00.
        return movPrice.multiply(BigDecimal(amount))
    }

    /**
     * Return the product names that are needed to be added in the cart in order to apply the discount.
     * @return All products names separated by commas as 1 string.
     */
    @Throws(IOException::class)
    fun getProductNames(): String {
        // A null array gives an empty string, and so does an empty array, since joining nothing
        // yields "".
        productNames?.let {
            return productNames.joinToString(separator = ", ")
        }
        return ""
    }
}
