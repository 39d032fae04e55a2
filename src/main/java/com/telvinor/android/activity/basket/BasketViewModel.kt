package com.telvinor.android.activity.basket

import com.telvinor.android.deprecateddata.Product
import java.math.BigDecimal

internal suspend fun BasketViewModel.deleteProductFromBasket(product: Product, quantity: Int) {
    val cleanBasket = basket.copy()
    // Drops every basket entry with the same product and choices
    cleanBasket.productList.removeAll { productInsideBasket -> productInsideBasket.productAndChoicesIds == product.productAndChoicesIds }

    // Tracks the quantity passed in, not the number of basket entries removed.
    trackRemoveFromCartEvent(product, quantity)
    // The clear-cart event fires only when this removal leaves the basket empty.
    if (cleanBasket.isEmpty) {
        trackClearCartEvent()
    }

    basket = cleanBasket
    updateBasket()
}

internal fun BasketViewModel.postBasketState(
    orderIsPossible: Boolean,
    total: BigDecimal,
    listItems: List<BasketListItem>
) {
    // postValue delivers later on the main thread, so observers may briefly see these three values
    // out of step.
    mutable(orderable).postValue(orderIsPossible)
    mutable(basketListItems).postValue(listItems)
    mutable(totalPrice).postValue(total)
}
