/*
 * Drives the basket screen. It holds the current Cart and order mode, and after a change it
 * rebuilds the list rows, the order total and whether the order may be placed, then posts them to
 * LiveData, with a fourth LiveData for menu load errors. init must run first, because it sets the
 * lateinit basket and order mode and loads the menu and restaurant that the price calculations
 * need. Quantity, remark, delete and undo edits replace the basket with an edited copy inside
 * launchWithLock on one shared mutex and then call updateBasket, so these recalculations run one
 * at a time. Analytics events are sent only when a current address is known.
 */
package com.telvinor.android.activity.basket

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.telvinor.android.CartTools
import com.telvinor.android.asCurrencyString
import com.telvinor.android.analytics.CurrentAddress
import com.telvinor.android.analytics.TrackingManager
import com.telvinor.android.analytics.consts.AnalyticsConst
import com.telvinor.android.common.TextProvider
import com.telvinor.android.core.BaseViewModel
import com.telvinor.android.deprecateddata.ActiveDiscount
import com.telvinor.android.deprecateddata.Cart
import com.telvinor.android.deprecateddata.Product
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.enums.OpeningStatus
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.location.model.RestaurantListLocation
import com.telvinor.android.repositories.menu.MenuRepository
import com.telvinor.android.repositories.menu.datasources.MenuParameters
import com.telvinor.android.repositories.menu.model.Menu
import com.telvinor.android.repositories.restaurant.RestaurantListRepository
import com.telvinor.android.repositories.restaurant.datasources.RestaurantListParameters
import com.telvinor.android.repositories.restaurant.model.Restaurant
import com.telvinor.android.repositories.service.RequestError
import com.telvinor.android.repositories.time.ServerTimeRepository
import com.telvinor.android.util.CartProductsConverter
import com.telvinor.android.util.launchWithLock
import java.math.BigDecimal
import java.math.BigDecimal.ZERO
import java.util.ArrayList
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

class BasketViewModel @Inject constructor(
    configRepository: ConfigRepository,
    private val menuRepository: MenuRepository,
    private val restaurantListRepository: RestaurantListRepository,
    private val serverTimeRepository: ServerTimeRepository,
    private val dispatchers: CoroutineContextProvider,
    private val trackingManager: TrackingManager
) : BaseViewModel(configRepository, dispatchers) {

    /**
     * Set by init before any other member may use it; edits assign a new copy instead of keeping
     * the old object.
     */
    lateinit var basket: Cart
    /**
     * Read by every price calculation; it is changed only by init, setOrderMode and
     * requestSwitchToDelivery.
     */
    lateinit var orderMode: OrderMode; private set
    private var currentAddress: CurrentAddress? = null
    /**
     * Menu and restaurant stay null until the menu request in init succeeds; until then
     * updateBasket cannot price the basket.
     */
    private var menu: Menu? = null
    private var restaurant: Restaurant? = null
    private var restaurantLocation: RestaurantListLocation? = null

    /**
     * Rebuilt from scratch on each updateBasket. These LiveData are exposed read-only and written
     * through mutable().
     */
    val basketListItems: LiveData<List<BasketListItem>> = MutableLiveData<List<BasketListItem>>()
    val totalPrice: LiveData<BigDecimal> = MutableLiveData<BigDecimal>()
    /**
     * False when the minimum order value is not met, or when every product is excluded from the
     * minimum.
     */
    val orderable: LiveData<Boolean> = MutableLiveData<Boolean>()
    val error: LiveData<RequestError> = MutableLiveData<RequestError>()

    /**
     * Serializes the basket edits and recalculations that are started through launchWithLock.
     */
    private val mutex = Mutex()

    /**
     * Stores the arguments, then under the mutex renders the basket, loads the menu for
     * restaurantId and renders again with prices. The first updateBasket posts rows only for an
     * empty basket, because the priced branch needs the menu. A failed request is posted to error,
     * and any menu loaded before is kept. The basket-page event is sent from a separate coroutine
     * that does not hold the mutex.
     */
    fun init(basket: Cart, currentAddress: CurrentAddress, restaurantId: String, location: RestaurantListLocation, orderMode: OrderMode) {
        this.currentAddress = currentAddress
        this.basket = basket
        this.orderMode = orderMode
        this.restaurantLocation = location
        launchWithLock(mutex) {
            updateBasket()

            val result = menuRepository.get(MenuParameters(restaurantId, language), true)
            result.successBody?.let {
                menu = it.menu
                restaurant = it.restaurant
            }
            result.requestError?.let { error.mutable().postValue(it) }

            updateBasket()
        }
        launch {
            val restaurantListItem = restaurantListRepository.findItem(RestaurantListParameters(location, null, null), restaurantId)
            if (restaurantListItem != null && currentAddress != null) {
                trackingManager.trackBasketPage(AnalyticsConst.EVENT_SHOW_BASKET, currentAddress, restaurantListItem)
            }
        }
    }

    /**
     * Rebuilds the rows, the total and the orderable flag from the current basket. An empty basket
     * posts only an empty list and leaves total and orderable as they were. A non-empty basket is
     * posted only when menu, restaurant and location are all known; otherwise nothing is posted.
     */
    internal suspend fun updateBasket() {
        if (basket.productList.isEmpty()) {
            basketListItems.mutable().postValue(listOf())
        } else {
            val menu = menu
            val restaurant = restaurant
            val newBasketListItems = mutableListOf<BasketListItem>()

            // In pickup mode, show a warning when the restaurant currently also delivers
            if (orderMode == OrderMode.PICKUP && restaurant?.orderMode == OrderMode.DELIVERY_AND_PICKUP) {
                when (restaurant?.deliveryOpeningStatus) {
                    // A PREORDER delivery status triggers the warning just as OPEN does.
                    OpeningStatus.OPEN, OpeningStatus.PREORDER -> newBasketListItems.add(BasketListItem.Warning())
                    else -> {
                    }
                }
            }

            newBasketListItems.addAll(convertToBasketListItems(basket.productList))
            newBasketListItems.add(BasketListItem.Space())

            val location = restaurantLocation

            if (menu != null && restaurant != null && location != null) {
                val serverTime = serverTimeRepository.getServerTime(country)
                // Subtotal and discounts are each computed twice. The false variants feed the
                // shown subtotal, the bag, delivery and voucher amounts; the true variants feed
                // only the minimum-order check.
                val cartSubtotal = CartTools.calculateCartTotal(basket, orderMode, false)
                val discountsList = mutableListOf<ActiveDiscount>()
                // Fills discountsList with one ActiveDiscount per applied discount; the Discount
                // rows below group them by discount.
                val totalDiscount = CartTools.calculateAllDiscounts(basket, menu.getDiscounts(serverTime), discountsList, orderMode, menu.plasticBag, false)
                val subTotal = CartTools.calculateCartTotal(basket, orderMode, true)
                // The amount checked against the minimum order value, clamped so it never drops
                // below zero.
                val movSubTotal = subTotal.minus(CartTools.calculateAllDiscounts(basket, menu.getDiscounts(serverTime), null, orderMode, menu.plasticBag, true)).max(ZERO)
                val plasticBagCosts = CartTools.calculatePlasticBagCosts(basket.getSize(), orderMode, menu.plasticBag, cartSubtotal)
                // The delivery cost depends on the delivery area for the location and on the
                // discounted subtotal. Outside delivery mode there is no range and deliveryCost is
                // null, so no delivery row is added.
                val deliveryCostRange = if (orderMode == OrderMode.DELIVERY) {
                    CartTools.calculateDeliveryCost(restaurant.getDeliveryArea(location)?.ranges, cartSubtotal.minus(totalDiscount))
                } else {
                    null
                }
                // In delivery mode a missing range gives a cost of zero, so the delivery row is
                // still shown.
                val deliveryCost = if (orderMode == OrderMode.DELIVERY) deliveryCostRange?.cost ?: ZERO else null
                val from = deliveryCostRange?.from
                val until = deliveryCostRange?.till
                // Range text. Two non-zero bounds give the between text with $min and $max filled
                // in. A zero lower bound gives the until text: for from 0 and till 2.50, $costs
                // becomes 2.50. A zero upper bound gives no text.
                val minMaxDeliveryCostText = if (from != null && until != null) {
                    when {
                        from.compareTo(ZERO) != 0 && until.compareTo(ZERO) != 0 ->
                            TextProvider.get("basket", "basket", "delivery_between")
                                .replace(
                                    "\$min", from.asCurrencyString(country, language),
                                ).replace(
                                    "\$max", until.asCurrencyString(country, language),
                                ).lowercase(Locale.getDefault())

                        from.compareTo(ZERO) == 0 && until.compareTo(ZERO) != 0 ->
                            TextProvider.get("basket", "basket", "delivery_until")
                                .replace("\$costs", until.asCurrencyString(country, language))
                                .lowercase(Locale.getDefault())

                        else -> null
                    }
                } else {
                    null
                }
                // The voucher applies to the subtotal plus bag and delivery costs, minus
                // discounts; with no voucher the amount is zero.
                val voucherDiscountAmount = basket.voucher?.let {
                    CartTools.calculateVoucherDiscountAmount(
                        it,
                        basket,
                        cartSubtotal.plus(plasticBagCosts).plus(deliveryCost ?: ZERO).minus(totalDiscount),
                    )
                } ?: ZERO
                // Takeaway Pay applies to what is left after the voucher. For example, 20 after
                // discounts minus a 5 voucher leaves 15 for the allowance.
                val takeawayPayAmount = basket.takeawayPayAllowance?.let {
                    CartTools.calculateTakeawayPayDiscountAmount(
                        it,
                        cartSubtotal.plus(plasticBagCosts).plus(deliveryCost ?: ZERO).minus(totalDiscount).minus(voucherDiscountAmount))
                } ?: ZERO
                val totalMinusDiscounts = cartSubtotal.plus(plasticBagCosts).plus(deliveryCost ?: ZERO).minus(totalDiscount).minus(voucherDiscountAmount)
                // No transaction costs when Takeaway Pay covers the whole amount
                val transactionCosts =
                    if (takeawayPayAmount == totalMinusDiscounts) null
                    else {
                        val paymentMethodId = basket.paymentMethodId
                        val paymentMethods = restaurant.paymentMethods
                        // Without a chosen payment method or a list of restaurant payment methods,
                        // no transaction cost is computed.
                        if (paymentMethodId != null && paymentMethods != null) {
                            CartTools.calculateTransactionCosts(CartProductsConverter.convertPaymentMethods(paymentMethods), paymentMethodId, totalMinusDiscounts)
                        } else {
                            null
                        }
                    }

                // The shown total comes from calculateOrderTotal using the basket state, not from
                // the amounts computed above, and it is clamped at zero.
                val total = CartTools.calculateOrderTotal(
                    restaurant,
                    restaurantLocation,
                    basket,
                    orderMode,
                    menu.getDiscounts(serverTime),
                    menu.plasticBag,
                    true,
                    basket.paymentMethodId ?: 0).max(ZERO)

                newBasketListItems.add(BasketListItem.Info.Subtotal(cartSubtotal))
                // A bag row needs both a non-zero cost and a bag name from the menu.
                if (plasticBagCosts.compareTo(ZERO) != 0) {
                    menu.plasticBag?.name?.let {
                        newBasketListItems.add(BasketListItem.Info.PlasticBag(plasticBagCosts, it))
                    }
                }
                transactionCosts?.takeIf { it > ZERO }?.let {
                    newBasketListItems.add(BasketListItem.Info.TransactionCost(it, basket.paymentMethodId ?: 0, country))
                }
                deliveryCost?.let {
                    newBasketListItems.add(BasketListItem.Info.DeliveryCost(it, minMaxDeliveryCostText))
                }
                // Repeated entries of one discount become a single row. Three entries of a 1.50
                // discount give 4.50 labelled with a 3× prefix, while a single entry keeps the
                // plain name.
                newBasketListItems.addAll(discountsList
                    .distinctBy { it.discount }
                    .map {
                        val count = discountsList.count { ad -> ad.discount == it.discount }
                        BasketListItem.Info.Discount(it.discountPrice * count.toBigDecimal(), if (count == 1) it.discount.name else "$count\u00d7 ${it.discount.name}")
                    })
                basket.voucher?.takeIf { voucherDiscountAmount > ZERO }?.let {
                    newBasketListItems.add(BasketListItem.Info.Voucher(voucherDiscountAmount, it.name))
                }
                if (takeawayPayAmount > ZERO) {
                    newBasketListItems.add(BasketListItem.Info.TakeawayPay(takeawayPayAmount))
                }
                newBasketListItems.add(BasketListItem.Info.Total(total))
                newBasketListItems.add(BasketListItem.Space())
                // Shown when any product, or its choices, does not count towards the minimum.
                if (basket.productList.any { it.isProductExcludeFromMinimum || it.isChoicesExcludeFromMinimum }) {
                    newBasketListItems.add(BasketListItem.XfmMessage())
                }
                // A basket made only of excluded products is never orderable, whatever its value.
                val isOrderableAccordingToMOV = if (basket.productList.all { it.isProductExcludeFromMinimum }) {
                    newBasketListItems.add(BasketListItem.XfmOnlyMessage())
                    false
                } else {
                    // The minimum applies only in delivery mode. Pickup uses zero, so any amount
                    // of zero or more passes.
                    val minimumOrderValue = restaurant.getDeliveryArea(location)?.minimumOrderCost?.takeIf { orderMode == OrderMode.DELIVERY } ?: ZERO
                    (movSubTotal >= minimumOrderValue).also {
                        // The message carries the shortfall: a minimum of 15 against an amount of
                        // 12 gives 3.
                        if (!it) newBasketListItems.add(BasketListItem.MovMessage(restaurant.name, minimumOrderValue.minus(movSubTotal), minimumOrderValue))
                    }
                }
                newBasketListItems.add(BasketListItem.Space())
                withContext(dispatchers.main) {
                    basketListItems.mutable().postValue(newBasketListItems)
                    totalPrice.mutable().postValue(total)
                    orderable.mutable().postValue(isOrderableAccordingToMOV)
                }
            }
        }
    }

    /**
     * Collapses entries with the same productAndChoicesIds into one row with their count, taken
     * from the basket field rather than from the argument. The size name is shown only when the
     * menu's product group for that size has more than one size; with no menu it is left out.
     */
    private fun convertToBasketListItems(basketProducts: ArrayList<Product>): MutableList<BasketListItem> {
        return if (basketProducts.isNotEmpty()) {
            basketProducts
                .distinctBy { it.productAndChoicesIds }
                .map {
                    val count = basket.productList.count { bp -> bp.productAndChoicesIds == it.productAndChoicesIds }
                    val hasMultipleSizes = menu?.getProductGroupBySizeId(it.selectedSize.sizeid)?.productSizes?.let { sizes -> sizes.size > 1 } ?: false
                    BasketListItem.Product(
                        it,
                        if (hasMultipleSizes) it.selectedSize.name else null,
                        count,
                        orderMode)
                }.toMutableList()
        } else mutableListOf()
    }

    /**
     * Adds one more of the product by inserting a copy at the index of the given entry, which
     * keeps identical entries next to each other. An entry not found in the basket is ignored. The
     * MOV flag is read before the lock, so the reached-MOV event fires only when the state goes
     * from not reached to reached.
     */
    fun incrementProductQuantity(product: Product) {
        val minimumOrderValueReached = basket.isMinimumOrderValueReached
        launchWithLock(mutex) {
            val index = basket.productList.indexOf(product)
            if (index < 0 || index > basket.productList.size) return@launchWithLock

            basket = basket.copy().apply {
                productList.add(index, product.copy())
            }
            updateBasket()

            trackAddToCartEvent(product, 1)

            // isMinimumOrderValueReached also stores the new flag on the basket, which the next
            // increment reads.
            if (isMinimumOrderValueReached() && !minimumOrderValueReached) {
                trackReachedMOVEvent()
            }
        }
    }

    /**
     * Removes one matching entry but never the last one; a combination with a single entry is left
     * unchanged.
     */
    fun decrementProductQuantity(product: Product) {
        launchWithLock(mutex) {
            if (basket.productList.count { it.productAndChoicesIds == product.productAndChoicesIds } > 1) {
                // remove takes out the first element equal to product.
                basket = basket.copy().apply { productList.remove(product) }
                updateBasket()
                trackRemoveFromCartEvent(product, 1)
            }
        }
    }

    /**
     * Applies the remark to each entry of the product and choices combination. The event is
     * tracked before the assignment, so it sees the old remark: empty means add, otherwise edit.
     */
    fun setRemark(productId: String, newRemark: String?) {
        launchWithLock(mutex) {
            basket = basket.copy().apply {
                productList.filter { it.productAndChoicesIds == productId }.forEach {
                    trackProductRemarksEvent(it)
                    it.remark = newRemark
                }
            }
            updateBasket()
        }
    }

    /**
     * Removes all entries of the combination and returns what undo needs to restore them: the
     * product, the position of its first entry and how many there were. Count and index are read
     * before the lock, from the basket as it is at call time.
     */
    fun deleteProduct(product: Product): Undoable {
        val productCount = basket.productList.count { it.productAndChoicesIds == product.productAndChoicesIds }
        val index = basket.productList.indexOfFirst { it.productAndChoicesIds == product.productAndChoicesIds }
        val undoable = Undoable(product, index, productCount)
        launchWithLock(mutex) {
            basket = basket.copy().apply {
                productList.removeAll { it.productAndChoicesIds == product.productAndChoicesIds }
            }
            updateBasket()
            trackRemoveFromCartEvent(product, productCount)
            if (basket.productList.isEmpty()) {
                trackClearCartEvent()
            }
        }
        return undoable
    }

    /**
     * Reinserts the stored product productCount times at the saved index and tracks one add per
     * entry. The same instance is inserted each time.
     */
    fun undo(undoable: Undoable) {
        launchWithLock(mutex) {
            val (product, index, productCount) = undoable
            basket = basket.copy().apply {
                for (i in 0 until productCount) {
                    this.productList.add(index, product)
                    trackAddToCartEvent(product, 1)
                }
            }
            updateBasket()
        }
    }

    /**
     * Compares calculateCartTotal with the true flag, clamped at zero, against the delivery-mode
     * minimum and writes the result onto the basket. With no location it returns false and leaves
     * the basket flag untouched.
     */
    private fun isMinimumOrderValueReached(): Boolean {
        var reached = false
        restaurantLocation?.let { location ->
            val total = CartTools.calculateCartTotal(basket, orderMode, true).max(ZERO)
            val minimumOrderValue = restaurant?.getDeliveryArea(location)?.minimumOrderCost?.takeIf { orderMode == OrderMode.DELIVERY } ?: ZERO
            reached = total >= minimumOrderValue
            basket.isMinimumOrderValueReached = reached
        }
        return reached
    }

    /**
     * Checks what switching to delivery would change. Each price adds the base product and its
     * selected choices in one mode. A product whose size is pickup-only goes to the availability
     * list instead of the price list. When both lists are empty, the mode switches at once and the
     * basket is refreshed; otherwise the mode stays as it is and the message lists the changes.
     */
    fun requestSwitchToDelivery(): PickupWarningMessage {
        val priceChanges = basket.productList
            .distinctBy { it.productAndChoicesIds }
            .map {
                val deliveryPrice = it.selectedChoices.fold(it.getPrice(OrderMode.DELIVERY)) { total, current -> total.plus(current.getPrice(OrderMode.DELIVERY)) }
                val pickupPrice = it.selectedChoices.fold(it.getPrice(orderMode)) { total, current -> total.plus(current.getPrice(orderMode)) }
                it.let { if (deliveryPrice != pickupPrice && it.selectedSize.orderMode != OrderMode.PICKUP) ProductPriceChange(it.name, pickupPrice, deliveryPrice) else null }
            }.filterNotNull()
        val productAvailabilityChanges = basket.productList
            .distinctBy { it.productAndChoicesIds }
            .map { if (it.selectedSize.orderMode == OrderMode.PICKUP) ProductAvailabilityChange(it.name) else null }
            .filterNotNull()

        if (priceChanges.isEmpty() && productAvailabilityChanges.isEmpty()) {
            orderMode = OrderMode.DELIVERY
            launchWithLock(mutex) { updateBasket() }
        }
        return PickupWarningMessage(priceChanges, productAvailabilityChanges)
    }

    /**
     * Switches to PICKUP or DELIVERY; the combined mode throws. The switch event is sent before
     * the field changes, so it reports the previous mode. Without restoredBasket, products whose
     * size the new mode does not support are removed and tracked one by one; with it, the given
     * basket replaces the current one as it is.
     */
    fun setOrderMode(orderMode: OrderMode, restoredBasket: Cart? = null) {
        if (orderMode == OrderMode.DELIVERY_AND_PICKUP) throw IllegalStateException("DELIVERY_AND_PICKUP not allowed")

        trackOrderModeSwitchEvent()
        this.orderMode = orderMode
        if (restoredBasket == null) {
            // Captured before the copy. Inside apply this local list, not the copy's list, is the
            // source that gets filtered.
            val productList = basket.productList
            basket = basket.copy().apply {
                productList
                    .filter { orderMode.doesntSupport(it.selectedSize.orderMode) }
                    .forEach { product -> trackRemoveFromCartEvent(product, 1) }
                this.productList.clear()
                this.productList.addAll(productList.filter { orderMode.supports(it.selectedSize.orderMode) })
            }
        } else {
            basket = restoredBasket
        }
        launchWithLock(mutex) { updateBasket() }
    }

    /**
     * The tracked price includes additions, priced in the current order mode.
     */
    private fun trackAddToCartEvent(currentProduct: Product, productQuantity: Int) =
        currentAddress?.let {
            trackingManager.trackAddToCart(AnalyticsConst.EVENT_ADD_TO_CART, it, currentProduct.selectedSize.sizeid, currentProduct.selectedSize.name,
                currentProduct.getPriceWithAdditions(orderMode), productQuantity, currentProduct.categoryName)
        }

    internal fun trackRemoveFromCartEvent(currentProduct: Product, productQuantity: Int) =
        currentAddress?.let {
            trackingManager.trackRemoveFromCart(AnalyticsConst.EVENT_REMOVE_FROM_CART, it, currentProduct.selectedSize.sizeid, currentProduct.selectedSize.name,
                currentProduct.getPriceWithAdditions(orderMode), productQuantity, currentProduct.categoryName)
        }

    private fun trackProductRemarksEvent(currentProduct: Product) =
        currentAddress?.let { it ->
            if (currentProduct.remark.isNullOrEmpty()) {
                trackingManager.trackAddProductRemarks(AnalyticsConst.EVENT_ADD_PRODUCT_REMARKS, it, currentProduct.selectedSize.sizeid, currentProduct.selectedSize.name)
            } else {
                trackingManager.trackEditProductRemarks(AnalyticsConst.EVENT_EDIT_PRODUCT_REMARKS, it, currentProduct.selectedSize.sizeid, currentProduct.selectedSize.name)
            }
        }

    private fun trackReachedMOVEvent() = currentAddress?.let { trackingManager.trackReachedMOV(AnalyticsConst.EVENT_REACH_MOV, it) }

    internal fun trackClearCartEvent() = currentAddress?.let { trackingManager.trackClearCart(AnalyticsConst.EVENT_CLEAR_CART, it) }

    private fun trackOrderModeSwitchEvent() = currentAddress?.let { trackingManager.trackOrderModeSwitch(AnalyticsConst.EVENT_SWITCH_ORDER_MODE, it, orderMode) }

}

/**
 * Removes every entry of the product and choices combination and tracks the removal with the
 * caller's quantity. It takes no mutex itself, and it assigns the new basket before calling
 * updateBasket.
 */
internal suspend fun BasketViewModel.deleteProductFromBasket(product: Product, quantity: Int) {
    val cleanBasket = basket.copy()
    // Drops every basket entry with the same product and choices
    cleanBasket.productList.removeAll { productInsideBasket -> productInsideBasket.productAndChoicesIds == product.productAndChoicesIds }

    trackRemoveFromCartEvent(product, quantity)
    if (cleanBasket.isEmpty()) {
        trackClearCartEvent()
    }

    basket = cleanBasket
    updateBasket()
}

/**
 * Posts the three screen values directly, with no recalculation.
 */
internal fun BasketViewModel.postBasketState(
    orderIsPossible: Boolean,
    total: BigDecimal,
    listItems: List<BasketListItem>
) {
    orderable.mutable().postValue(orderIsPossible)
    basketListItems.mutable().postValue(listItems)
    totalPrice.mutable().postValue(total)
}
