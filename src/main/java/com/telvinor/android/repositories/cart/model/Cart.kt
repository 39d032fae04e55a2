/*
 * Keeps a shopping cart's products (keyed by uniqueId), discounts, voucher, payment method,
 * plastic bag and delivery area, and derives its prices from them. The add, remove and quantity
 * methods change only the stored products and never touch the price fields. The prices are
 * refreshed only by update (or getUpdatedTotalPrice), so callers must call it after any change.
 * update first wipes the old results with clearCalculation and then rebuilds discounts, the
 * minimum-order check, plastic bag, delivery costs, voucher deduction and transaction costs in a
 * fixed order. reorder rebuilds the product map from an earlier order, checking each line against
 * the current menu.
 */
package com.telvinor.android.repositories.cart.model

import com.telvinor.android.repositories.cart.model.cartitems.CartDiscount
import com.telvinor.android.repositories.cart.model.cartitems.CartPlasticBag
import com.telvinor.android.repositories.cart.model.cartitems.CartProduct
import com.telvinor.android.repositories.deliveryarea.DeliveryAreaResult
import com.telvinor.android.repositories.enums.OpeningStatus
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.enums.ProductStatus
import com.telvinor.android.repositories.enums.ReorderStatus
import com.telvinor.android.repositories.enums.SwitchOrderModeStatus
import com.telvinor.android.repositories.menu.model.Menu
import com.telvinor.android.repositories.menu.model.discounts.DiscountAbstract
import com.telvinor.android.repositories.menu.model.products.Addition
import com.telvinor.android.repositories.menu.model.products.AdditionGroup
import com.telvinor.android.repositories.menu.model.products.PlasticBag
import com.telvinor.android.repositories.menu.model.products.ProductSize
import com.telvinor.android.repositories.orderdetails.model.OrderDetailsProduct
import com.telvinor.android.repositories.payment.PaymentMethodAbstract
import com.telvinor.android.repositories.voucher.model.Voucher
import java.math.BigDecimal
import java.util.Calendar

/**
 * Internal representation of the user's cart.
 */
public open class Cart(val id: String) : ICart {

    /**
     * Gate for add and reorder: while false, both return RESTAURANT_CLOSED without changing
     * anything.
     */
    public var isEnabled: Boolean = true
    /**
     * Written only by update and clearCalculation. In DELIVERY mode it stays false when no product
     * counts towards the minimum order value, because the cleared value is never overwritten.
     */
    public var isCheckoutAllowed: Boolean = false
        private set(value) {
            field = value
        }
    public var paymentMethod: PaymentMethodAbstract? = null
        private set(value) {
            field = value
        }
    public var plasticBag: CartPlasticBag? = null
        private set(value) {
            field = value
        }
    public var voucher: Voucher? = null
        private set(value) {
            field = value
        }
    /**
     * Keyed by CartProduct.uniqueId, so adding a product whose uniqueId is already present raises
     * the stored amount instead of adding a second entry.
     */
    public var products: MutableMap<String, CartProduct> = mutableMapOf()
        private set(value) {
            field = value
        }
    /**
     * Rebuilt from the menu on every update; entries that match on id, price and movPrice are
     * merged by raising their amount.
     */
    public var discounts: MutableList<CartDiscount> = mutableListOf()
        private set(value) {
            field = value
        }
    public var deliveryCosts: BigDecimal = BigDecimal.ZERO
        private set(value) {
            field = value
        }
    public var totalPrice: BigDecimal = BigDecimal.ZERO
        private set(value) {
            field = value
        }
    /**
     * Set only by update in DELIVERY mode, as the products' minimum-order total minus the
     * discounts' share, clamped at zero.
     */
    public var totalMovPrice: BigDecimal = BigDecimal.ZERO
        private set(value) {
            field = value
        }
    public var transactionCosts: BigDecimal = BigDecimal.ZERO
        private set(value) {
            field = value
        }

    /**
     * Supplies the cost ranges for calculateDeliveryCosts and the minimumOrderCost threshold;
     * while null, delivery costs are zero and delivery checkout is never allowed.
     */
    internal var deliveryArea: DeliveryAreaResult? = null

    /**
     * Checks run in order: closed cart, then zero amount, then availability. Only zero is rejected
     * as an amount. A new product stores the passed instance itself with its amount overwritten;
     * an existing entry gets the amount added to it.
     */
    override fun add(cartProduct: CartProduct, amount: Int): ProductStatus {
        if (!isEnabled) return ProductStatus.RESTAURANT_CLOSED
        if (amount == 0) return ProductStatus.ZERO_AMOUNT
        if (!cartProduct.isAvailable()) return ProductStatus.CATEGORY_UNAVAILABLE
        val existingProduct: CartProduct? = products[cartProduct.uniqueId]
        if (existingProduct == null) {
            cartProduct.amount = amount
            products[cartProduct.uniqueId] = cartProduct
        } else {
            existingProduct.amount += amount
        }
        return ProductStatus.SUCCESS
    }

    override fun add(cartProduct: CartProduct): ProductStatus = add(cartProduct, 1)

    /**
     * Drops the whole entry whatever its amount; returns false when the uniqueId is not in the
     * map.
     */
    override fun remove(cartProduct: CartProduct): Boolean = products.remove(cartProduct.uniqueId) != null

    override fun setProductQuantity(cartProduct: CartProduct, quantity: Int): Boolean =
            setProductQuantityById(cartProduct.uniqueId, quantity)

    /**
     * Writes the quantity as given, with no range check; returns false only when the id is
     * unknown.
     */
    override fun setProductQuantityById(productId: String, quantity: Int): Boolean {
        products[productId]?.also {
            it.amount = quantity
            return true
        }
        return false
    }

    /**
     * Stops at zero: an entry that reaches zero stays in the map and adds nothing to
     * getTotalProducts.
     */
    override fun decrementProductById(id: String): Boolean {
        val product = products[id]
        if (product != null && product.amount > 0) {
            product.amount -= 1
            return true
        }
        return false
    }

    override fun decrement(cartProduct: CartProduct): Boolean = decrementProductById(cartProduct.uniqueId)

    override fun incrementProductById(id: String): Boolean {
        products[id]?.also {
            it.amount += 1
            return true
        }
        return false
    }

    override fun increment(cartProduct: CartProduct): Boolean = incrementProductById(cartProduct.uniqueId)

    override fun removeProductById(id: String): Boolean =
            products.remove(id) != null

    override fun setProductRemark(product: CartProduct, remark: String): Boolean =
            setProductRemarkById(product.uniqueId, remark)

    /**
     * Passes the remark to addComment on the stored product; unknown ids return false.
     */
    override fun setProductRemarkById(id: String, remark: String): Boolean {
        products[id]?.also {
            it.addComment(remark)
            return true
        }
        return false
    }

    /**
     * A null discount is ignored. A match raises the existing entry's amount by exactly one,
     * whatever amount the new discount carries, so repeated validation results of the same
     * discount collapse into one counted entry.
     */
    override fun add(cartDiscount: CartDiscount?) {
        cartDiscount?.also { newDiscount ->
            val existingDiscount = discounts?.find { item ->
                item.getId() == newDiscount.getId() &&
                        item.price == newDiscount.price &&
                        item.movPrice == newDiscount.movPrice
            }
            if (existingDiscount != null) {
                existingDiscount.amount += 1
            } else {
                discounts.add(newDiscount)
            }
        }
    }

    override fun remove(cartDiscount: CartDiscount) {
        TODO("not implemented")
    }

    /**
     * Worked example in DELIVERY mode: base 20.00 minus discounts 3.00 gives 17.00. A 0.10 bag
     * makes 17.10 and a 2.50 delivery range makes 19.60. A valid 5.00 voucher leaves 14.60, and
     * 0.30 transaction costs give a totalPrice of 14.90.
     */
    override fun update(menu: Menu, orderMode: OrderMode, serverTime: Calendar) {
        // The combined mode is not a concrete mode to price for; only totalPrice is reset here, so
        // the other results keep their previous values.
        if (orderMode == OrderMode.DELIVERY_AND_PICKUP) {
            println("Cart::update() wrong orderMode: $orderMode")
            totalPrice = BigDecimal("0.00")
            return
        }
        // clear old calculations
        clearCalculation()
        // Return when cart is empty
        if (getTotalProducts() == 0) return
        // Calculate discounts
        calculateDiscounts(menu.getDiscounts(serverTime, orderMode), orderMode)
        // Check if the minimal order value is reached for the delivery method
        if (orderMode == OrderMode.DELIVERY) {
            // Products excluded from the minimum cost do not count, so a cart made only of such
            // products skips the check and keeps isCheckoutAllowed false.
            if (getTotalMovProducts() > 0) {
                // required minimum order price MoV
                totalMovPrice = getMovTotalPrice(orderMode)
                // Apply discounts to the required Min for Checkout price
                totalMovPrice = totalMovPrice.subtract(calculateMovPriceFromDiscounts(discounts, orderMode))
                // Discounts may exceed the minimum-order total; clamping keeps the value from
                // going below zero.
                if (totalMovPrice < BigDecimal.ZERO) totalMovPrice = BigDecimal("0.00")
                isCheckoutAllowed = false
                // Compares against deliveryArea.minimumOrderCost; without a delivery area this
                // returns false.
                if (validateMinimumOrderValue(totalMovPrice, orderMode)) {
                    isCheckoutAllowed = true
                }
            }
        } else {
            // Currently there is no Mov for cartAbstract...
            isCheckoutAllowed = true
        }
        // Calculate base price
        var remainingToPay = getBaseTotalPrice(orderMode).subtract(getDiscountTotalPrice(orderMode))
        // Discounts larger than the base price would otherwise give a negative amount, which would
        // also make calculateDeliveryCosts return zero.
        if (remainingToPay < BigDecimal.ZERO) {
            remainingToPay = BigDecimal.ZERO
        }
        // PlasticBag handling
        menu.plasticBag?.also {
            // The bag price counts only when the menu bag supports this mode; otherwise plasticBag
            // stays null from clearCalculation and zero is added.
            remainingToPay = remainingToPay.add(calculatePlasticBag(remainingToPay, it, orderMode))
        }
        // calculate delivery costs
        if (orderMode == OrderMode.DELIVERY) {
            // The delivery range is chosen on the price after discounts and the plastic bag, but
            // before the voucher.
            deliveryCosts = calculateDeliveryCosts(remainingToPay).setScale(2, BigDecimal.ROUND_HALF_UP)
            remainingToPay = remainingToPay.add(deliveryCosts)
        }
        // apply the voucher discount
        voucher?.also {
            // The voucher is checked against the amount that already includes delivery costs, and
            // its discount is subtracted unscaled.
            if (it.validate(remainingToPay, products)) {
                remainingToPay = remainingToPay.subtract(it.discount)
            }
        }
        // Transaction costs are calculated only when something is still left to pay after the
        // voucher.
        if (remainingToPay > BigDecimal.ZERO) {
            paymentMethod?.also {
                transactionCosts = calculateTransactionCosts(remainingToPay, it)
                if (transactionCosts > BigDecimal.ZERO) {
                    remainingToPay = remainingToPay.add(transactionCosts)
                    voucher?.let { voucher ->
                        // If there's a voucher order, the remaining payment has to be
                        // increased by additional transaction costs
                        voucher.remainingPayment = voucher.remainingPayment.add(transactionCosts)
                    }
                }
            }
        }
        // calculate end price
        // Return the total price as a 2 digit decimal
        totalPrice = remainingToPay.setScale(2, BigDecimal.ROUND_HALF_UP)
    }

    /**
     * Plain unrounded sum of every product's total price for the mode; discounts are not applied
     * here.
     */
    override fun getBaseTotalPrice(orderMode: OrderMode): BigDecimal {
        var price = BigDecimal.ZERO
        for (product in products.values) {
            price = price.add(product.getTotalPrice(orderMode))
        }
        return price
    }

    override fun getUpdatedTotalPrice(menu: Menu, orderMode: OrderMode, serverTime: Calendar): BigDecimal {
        // recalculate the cart and return the new price
        update(menu, orderMode, serverTime)
        return totalPrice
    }

    override fun getPlasticBagPrice(orderMode: OrderMode): BigDecimal {
        var price = BigDecimal.ZERO
        plasticBag?.also {
            price = price.add(it.getPrice(orderMode))
        }
        return price
    }

    /**
     * Replaces any previously stored bag, and returns the stored bag's price, which is zero if no
     * supported bag is set.
     */
    override fun calculatePlasticBag(price: BigDecimal, plasticBag: PlasticBag, orderMode: OrderMode): BigDecimal {
        if (plasticBag.isOrderModeSupported(orderMode)) {
            this.plasticBag = CartPlasticBag(plasticBag)
        }
        return getPlasticBagPrice(orderMode)
    }

    /**
     * Counts discounts for the requested mode plus those valid for both modes; discounts for the
     * other mode are kept in the list but not subtracted.
     */
    override fun getDiscountTotalPrice(orderMode: OrderMode): BigDecimal {
        var price = BigDecimal.ZERO
        discounts?.forEach {
            if (it.getOrderMode() == orderMode || it.getOrderMode() == OrderMode.DELIVERY_AND_PICKUP) {
                price = price.add(it.getTotalPrice())
            }
        }
        return price
    }

    /**
     * Appends through add(CartDiscount), so it relies on clearCalculation having emptied the list
     * first; otherwise merged amounts keep growing across updates. Returns the cart's own list,
     * not a copy.
     */
    override fun calculateDiscounts(discounts: List<DiscountAbstract>, orderMode: OrderMode): List<CartDiscount> {
        discounts.forEach {
            if (it.isOrderModeSupported(orderMode)) {
                it.validateDiscount(this, orderMode).forEach { cartDiscount ->
                    add(cartDiscount)
                }
            }
        }
        return this.discounts
    }

    /**
     * Sums every discount in the list without filtering by order mode, rounded half up to two
     * decimals; pickup orders have no minimum, so zero is returned.
     */
    override fun calculateMovPriceFromDiscounts(discounts: List<CartDiscount>, orderMode: OrderMode): BigDecimal {
        if (orderMode == OrderMode.PICKUP) return BigDecimal.ZERO
        var sum = BigDecimal.ZERO
        discounts.forEach {
            sum = sum.add(it.getTotalMovPrice())
        }
        return sum.setScale(2, BigDecimal.ROUND_HALF_UP)
    }

    override fun setDeliveryArea(deliveryArea: DeliveryAreaResult) {
        this.deliveryArea = deliveryArea
    }

    /**
     * Every range is tested and the last match wins. With ranges [0,15)→2.50 and [15,0)→0.00,
     * where a till of 0 means no upper bound, 10.00 costs 2.50 and 17.10 costs 0.00. A price of
     * zero or below always costs zero.
     */
    override fun calculateDeliveryCosts(price: BigDecimal): BigDecimal {
        var result: BigDecimal = BigDecimal.ZERO
        if (price > BigDecimal.ZERO) {
            this.deliveryArea?.also { area ->
                // Calculate delivery costs
                area.ranges?.also { ranges ->
                    for (deliveryAreaCostRange in ranges) {
                        // a range with a zero upper bound is open-ended
                        if (price >= deliveryAreaCostRange.from
                                        && (price < deliveryAreaCostRange.till || deliveryAreaCostRange.till.compareTo(BigDecimal.ZERO) == 0)
                        ) {
                            result = deliveryAreaCostRange.cost
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * Returns the shortfall to the minimum. For example, a minimum of 15.00 and a price of 12.345
     * give 2.655, rounded half up to 2.66. Without a delivery area, or when the price is at or
     * above the minimum, it returns 0.00.
     */
    override fun calculateRequiredMinimumOrderValue(price: BigDecimal): BigDecimal {
        deliveryArea?.also {
            if (price < it.minimumOrderCost) {
                return it.minimumOrderCost.subtract(price).setScale(2, BigDecimal.ROUND_HALF_UP)
            }
        }
        return BigDecimal("0.00")
    }

    /**
     * Pickup uses the full base price; for delivery, products excluded from the minimum cost are
     * skipped and the rest use their minimum-order price.
     */
    override fun getMovTotalPrice(orderMode: OrderMode): BigDecimal {
        if (orderMode == OrderMode.PICKUP) {
            return getBaseTotalPrice(orderMode)
        }
        var price = BigDecimal.ZERO
        for (product in products.values) {
            if (!product.isExcludedFromMinCost()) {
                price = price.add(product.getTotalMovPrice(orderMode, true))
            }
        }
        return price
    }

    override fun add(paymentMethod: PaymentMethodAbstract) {
        this.paymentMethod = paymentMethod
    }

    override fun removePaymentMethod() {
        this.paymentMethod = null
    }

    override fun calculateTransactionCosts(price: BigDecimal, paymentMethod: PaymentMethodAbstract): BigDecimal =
            paymentMethod.calculateTransactionCosts(price)

    /**
     * Counts units, not entries: two entries with amounts 2 and 3 give 5.
     */
    override fun getTotalProducts(): Int {
        var amount = 0
        for (product in products.values) {
            amount += product.amount
        }
        return amount
    }

    /**
     * Same unit count as getTotalProducts, limited to products that count towards the minimum
     * order.
     */
    override fun getTotalMovProducts(): Int {
        val products = products.filter { !it.value.isExcludedFromMinCost() }
        var amount = 0
        for (product in products.values) {
            amount += product.amount
        }
        return amount
    }

    override fun getTotalDiscounts(): Int {
        var amount = 0
        discounts?.forEach {
            amount += it.amount
        }
        return amount
    }

    /**
     * An empty cart never passes; pickup always passes; delivery needs a delivery area and a price
     * at or above its minimumOrderCost.
     */
    override fun validateMinimumOrderValue(price: BigDecimal, orderMode: OrderMode): Boolean {
        if (getTotalProducts() == 0) return false
        if (orderMode == OrderMode.PICKUP) return true
        deliveryArea?.also {
            return price >= it.minimumOrderCost
        }
        return false
    }

    /**
     * Returns the first product, in insertion order of the map, whose opening status at the given
     * time is not OPEN, or null when all are open.
     */
    override fun validateOrderTime(time: Calendar): CartProduct? {
        for (product in products.values) {
            if (product.getOpeningStatus(time) != OpeningStatus.OPEN) {
                return product
            }
        }
        return null
    }

    override fun add(voucher: Voucher) {
        this.voucher = voucher
    }

    override fun removeVoucher() {
        voucher = null
    }

    /**
     * Only reports whether a switch is allowed and changes no cart state. It succeeds only when
     * the place supports both modes and the target is a single mode. force skips the per-product
     * check.
     */
    override fun switchOrderMode(
        supportedOrderMode: OrderMode,
        orderMode: OrderMode,
        force: Boolean
    ): SwitchOrderModeStatus {
        if (supportedOrderMode == OrderMode.DELIVERY_AND_PICKUP && supportedOrderMode != orderMode) {
            if (!force) {
                // Check order mode of all products
                for (product in products.values) {
                    if (!product.isOrderModeSupported(orderMode)) {
                        return SwitchOrderModeStatus.PRODUCT_UNAVAILABLE
                    }
                }
            }
            // Switching order mode successful
            return SwitchOrderModeStatus.SUCCESS
        }
        return SwitchOrderModeStatus.ORDER_MODE_UNSUPPORTED
    }

    /**
     * The cart, voucher and calculated values are cleared before any check, so a
     * PRODUCT_UNAVAILABLE result still leaves a rebuilt, partly filled cart. Each accepted line
     * goes through add with amount one, and lines with the same uniqueId merge.
     */
    override fun reorder(menu: Menu, orderedProducts: List<OrderDetailsProduct>, orderMode: OrderMode): ReorderStatus {
        if (!isEnabled) return ReorderStatus.RESTAURANT_CLOSED
        var successful = true
        clear()
        for (product in orderedProducts) {
            // check if it is a plasticBag
            if (menu.plasticBag?.id == product.productId) {
                continue
            }
            val productSize = menu.getProductSize(product.productId)
            if (productSize != null && productSize.isOrderModeSupported(orderMode)) {
                val productGroup = menu.getProductGroupBySizeId(productSize.id)
                // its necessary to check for the category because and
                // product could be online and orderable,
                // but when the category is closed it isn't accessable
                if (productGroup != null && productGroup.category.openingStatus != OpeningStatus.CLOSED) {
                    var additions: ArrayList<Addition>? = null
                    var addedSuccessfully = true
                    val productAdditions = product.additions
                    // With null additions the line is added without additions. With an empty list
                    // it fails if any addition group of the size uses the SPINNER layout.
                    // Otherwise every addition id must still exist in the menu.
                    if (productAdditions != null) {
                        if (productAdditions.isNotEmpty()) {
                            // check if all selected additions are available in the menu
                            for (index in productAdditions.indices) {
                                val addition = menu.getAddition(productAdditions[index].additionId)
                                if (addition == null) {
                                    addedSuccessfully = false
                                    break
                                }
                                if (additions == null) {
                                    additions = arrayListOf()
                                }
                                additions.add(addition)
                            }
                        } else {
                            for (additionGroupId in productSize.additionGroupIds) {
                                val additionGroup = menu.getAdditionGroup(additionGroupId)
                                if (additionGroup?.type == AdditionGroup.LayoutType.SPINNER) {
                                    addedSuccessfully = false
                                    break
                                }
                            }
                        }
                    }
                    // set status, that it isn't possible to add all products to the cart
                    if (!addedSuccessfully) {
                        successful = false
                        continue
                    }
                    // The status returned by add is not checked, so a product rejected there does
                    // not set successful to false.
                    add(CartProduct(productGroup, productSize, additions?.toList()))
                    continue
                }

            }
            // set status, that it isn't possible to add all products to the cart
            successful = false
        }
        return if (successful) ReorderStatus.SUCCESS else ReorderStatus.PRODUCT_UNAVAILABLE
    }

    /**
     * Also drops the voucher; the payment method and delivery area are kept.
     */
    override fun clear() {
        products.clear()
        removeVoucher()
        clearCalculation()
    }

    /**
     * Resets every derived value and the stored bag, but keeps the products, voucher, payment
     * method and delivery area, which update needs for recalculation.
     */
    override fun clearCalculation() {
        isCheckoutAllowed = false
        discounts.clear()
        plasticBag = null
        deliveryCosts = BigDecimal("0.00")
        totalPrice = BigDecimal("0.00")
        totalMovPrice = BigDecimal("0.00")
        transactionCosts = BigDecimal("0.00")
    }
}
