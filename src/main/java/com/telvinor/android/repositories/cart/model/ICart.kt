package com.telvinor.android.repositories.cart.model

import com.telvinor.android.repositories.cart.model.cartitems.CartDiscount
import com.telvinor.android.repositories.cart.model.cartitems.CartProduct
import com.telvinor.android.repositories.deliveryarea.DeliveryAreaResult
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.enums.ProductStatus
import com.telvinor.android.repositories.enums.ReorderStatus
import com.telvinor.android.repositories.enums.SwitchOrderModeStatus
import com.telvinor.android.repositories.menu.model.Menu
import com.telvinor.android.repositories.menu.model.discounts.DiscountAbstract
import com.telvinor.android.repositories.menu.model.products.PlasticBag
import com.telvinor.android.repositories.orderdetails.model.OrderDetailsProduct
import com.telvinor.android.repositories.payment.PaymentMethodAbstract
import com.telvinor.android.repositories.voucher.model.Voucher

import java.math.BigDecimal
import java.util.Calendar

/**
 * This interface represents the interactions to a shopping cart.
 */
interface ICart {

    /**
     * Add a [CartProduct] to the cart.
     *
     * @param cartProduct : The [CartProduct] to add.
     *
     * @return The status of adding the product
     * @see ProductStatus
     */
    fun add(cartProduct: CartProduct): ProductStatus

    /**
     * Add a [CartProduct] to the cart, with an amount.
     *
     * @param cartProduct : The [CartProduct] to add.
     * @param amount      : The amount of the [CartProduct] to add.
     *
     * @return The status of adding the product
     * @see ProductStatus
     */
    fun add(cartProduct: CartProduct, amount: Int): ProductStatus

    /**
     * Add a [PaymentMethodAbstract].
     *
     * @param paymentMethod : The [PaymentMethodAbstract] to add.
     */
    fun add(paymentMethod: PaymentMethodAbstract)

    /**
     * Add a [Voucher].
     *
     * @param voucher : The [Voucher] to add.
     */
    fun add(voucher: Voucher)

    /**
     * Show the amount of products in the cart.
     *
     * @return The total products. Returns 0 if empty.
     */
    fun getTotalProducts(): Int

    /**
     * Increment the amount of an already added [CartProduct].
     *
     * @param cartProduct : The [CartProduct] to increment the amount.
     *
     * @return The status of incrementing the product. True if the product is successfully incremented.
     */
    fun increment(cartProduct: CartProduct): Boolean

    /**
     * Increment the amount of [CartProduct] by its [id].
     *
     * @param id : The id of the [CartProduct] to increment the amount.
     *
     * @return The status of incrementing the product. True if the product is successfully incremented.
     */
    fun incrementProductById(id: String): Boolean

    /**
     * Decrement the amount of an added [CartProduct].
     *
     * @param cartProduct : The [CartProduct] to decrement the amount.
     *
     * @return The status of decrementing the amount. True if the product is successfully decremented.
     */
    fun decrement(cartProduct: CartProduct): Boolean

    /**
     * Decrement the amount of [CartProduct] by its [id]
     *
     * @param id : The id of the [CartProduct] to decrement the amount.
     *
     * @return The status of decrementing the amount. True if the product is successfully decremented.
     */
    fun decrementProductById(id: String): Boolean

    /**
     * Remove an added [CartProduct].
     *
     * @param cartProduct : The [CartProduct] to remove.
     *
     * @return The status of removing the product. True if the product is successfully removed.
     */
    fun remove(cartProduct: CartProduct): Boolean

    /**
     * Remove a [CartProduct] by its [id]
     *
     * @param id : The id of the [CartProduct] to remove.
     *
     * @return The status of removing the product. True if the product is successfully removed.
     */
    fun removeProductById(id: String): Boolean

    /**
     * Set a new amount of an existing [CartProduct].
     *
     * @param product  : The [CartProduct] to update it's amount.
     * @param quantity : The new amount of the [CartProduct].
     *
     * @return The status of setting the amount. True if the product amount is successfully updated.
     */
    fun setProductQuantity(product: CartProduct, quantity: Int): Boolean

    /**
     * Set a new amount of an existing [CartProduct].
     *
     * @param id       : The id of the [CartProduct] to update it's amount.
     * @param quantity : The new amount of the [CartProduct].
     *
     * @return The status of setting the amount. True if the product amount is successfully updated.
     */
    fun setProductQuantityById(id: String, quantity: Int): Boolean

    /**
     * Set a remark for an existing [CartProduct].
     *
     * @param product : The [CartProduct] to add it's remark.
     * @param remark  : The remark of the [CartProduct].
     *
     * @return The status of setting the remark. True if the product remark is successfully updated.
     */
    fun setProductRemark(product: CartProduct, remark: String): Boolean

    /**
     * Set a remark for an existing [CartProduct] using it's id.
     *
     * @param id : The id of the [CartProduct] to add it's remark.
     * @param remark  : The remark of the [CartProduct].
     *
     * @return The status of setting the remark. True if the product remark is successfully updated.
     */
    fun setProductRemarkById(id: String, remark: String): Boolean

    /**
     * Clear the contents of the cart.
     */
    fun clear()

    /**
     * Update the order mode.
     *
     * @param supportedOrderMode : The order mode supported by the current vendor.
     * @param orderMode          : The new order mode.
     * @param force              : Whether to force the switch.
     *
     * @return A [SwitchOrderModeStatus]
     */
    fun switchOrderMode(supportedOrderMode: OrderMode, orderMode: OrderMode, force: Boolean): SwitchOrderModeStatus

    /**
     * Update the Cart. With the latest [Menu] and production prices.
     *
     * @param menu       : The new [Menu] used for updating the cart prices.
     * @param orderMode  : The current order type.
     * @param serverTime : The current server time.
     */
    fun update(menu: Menu, orderMode: OrderMode, serverTime: Calendar)

    /**
     * Update the Cart with the given [Menu] and return the updated total price.
     *
     * @param menu       : The new [Menu] used for updating the cart prices.
     * @param orderMode  : The current order type.
     * @param serverTime : The current server time.
     * @return The updated total price of the cart.
     */
    fun getUpdatedTotalPrice(menu: Menu, orderMode: OrderMode, serverTime: Calendar): BigDecimal

    /**
     * Add a discount to the cart.
     *
     * @param cartDiscount : The [CartDiscount] to add.
     */
    fun add(cartDiscount: CartDiscount?)

    /**
     * Remove a discount from the cart.
     */
    fun remove(cartDiscount: CartDiscount)

    /**
     * Remove the current Payment method.
     */
    fun removePaymentMethod()

    /**
     * Remove the current Voucher.
     */
    fun removeVoucher()

    /**
     * Calculate the list of discounts.
     *
     * @param discounts : A list of [DiscountAbstract]
     * @param orderMode : The [OrderMode] of the current order.
     */
    fun calculateDiscounts(discounts: List<DiscountAbstract>, orderMode: OrderMode): List<CartDiscount>

    /**
     * Calculate the minimum required value from the given Discounts.
     *
     * @param discounts : A list of [CartDiscount]
     * @param orderMode : The [OrderMode] of the current order.
     */
    fun calculateMovPriceFromDiscounts(discounts: List<CartDiscount>, orderMode: OrderMode): BigDecimal

    /**
     * Clear the delivery area calculations.
     */
    fun clearCalculation()

    /**
     * Return the base total price of the cart
     * excluding any cart related total prices such as: Discounts, Delivery costs etc.
     *
     * @param orderMode : The [OrderMode] of the current order.
     * @return The total base price of the cart.
     */
    fun getBaseTotalPrice(orderMode: OrderMode): BigDecimal

    /**
     * Return the discount total price of the cart
     * excluding any cart related total prices such as: Delivery costs etc.
     *
     * @param orderMode : The [OrderMode] of the current order.
     * @return The total discount price of the cart.
     */
    fun getDiscountTotalPrice(orderMode: OrderMode): BigDecimal

    /**
     * Return the number of [CartDiscount].
     */
    fun getTotalDiscounts(): Int

    /**
     * Return the minimum order value total price of the cart.
     * */
    fun getMovTotalPrice(orderMode: OrderMode): BigDecimal

    /**
     * Calculates the required minimum order value.
     *
     * @param price: The total minimum order value price.
     * @return the actual required minimum order value.
     */
    fun calculateRequiredMinimumOrderValue(price: BigDecimal): BigDecimal

    /**
     * Calculate the delivery costs.
     *
     * @param price: The total minimum order value price.
     * @return the actual calculated costs for the delivery.
     */
    fun calculateDeliveryCosts(price: BigDecimal): BigDecimal

    /**
     * Calculate the transaction costs.
     *
     * @param price : The total required price including taxes.
     * @param paymentMethod : The selected [PaymentMethodAbstract]
     * @return the transaction cost for the payment.
     */
    fun calculateTransactionCosts(price: BigDecimal, paymentMethod: PaymentMethodAbstract): BigDecimal

    /**
     * Calculate the plastic bag price.
     *
     * @param price : The price.
     * @param plasticBag : The [PlasticBag].
     * @param orderMode : The [OrderMode] of the current order.
     * @return the plastic bag price to be added to the cart.
     */
    fun calculatePlasticBag(price: BigDecimal, plasticBag: PlasticBag, orderMode: OrderMode): BigDecimal

    /**
     * Validate if the cart satisfies the minimum order value for the [orderMode].
     */
    fun validateMinimumOrderValue(price: BigDecimal, orderMode: OrderMode): Boolean

    /**
     * Validate the time of the order.
     * @param time : The time which the customer has chosen.
     */
    fun validateOrderTime(time: Calendar): CartProduct?

    /**
     * Return the plastic bag price based on the [orderMode].
     */
    fun getPlasticBagPrice(orderMode: OrderMode): BigDecimal

    /**
     * Reorder the given ordered products.
     * @return the [ReorderStatus] of the reorder.
     */
    fun reorder(menu: Menu, orderedProducts: List<OrderDetailsProduct>, orderMode: OrderMode): ReorderStatus

    /**
     * Set the delivery area.
     */
    fun setDeliveryArea(deliveryArea: DeliveryAreaResult)

    /**
     * @return the number of products which are affected by the minimum order value.
     */
    fun getTotalMovProducts() : Int
}
