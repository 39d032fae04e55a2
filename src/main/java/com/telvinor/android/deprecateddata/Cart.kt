/*
 * Holds an order's products together with its voucher, payment method id, minimum-order flag and
 * takeaway pay allowances. addProductToCart keeps matching products next to each other.
 * getProductIdsForGTM collapses runs of consecutive products that compare equal into one id. copy
 * builds a separate cart whose list can change without touching this one. The other methods scan
 * productList to build voucher id strings, or to find products that fall outside the delivery time
 * or the order mode.
 */
package com.telvinor.android.deprecateddata

import com.telvinor.android.repositories.addresses.model.TakeawayPayAllowance
import com.telvinor.android.repositories.enums.OrderMode
import java.text.ParseException
import java.util.Calendar

@Deprecated("Old model, please refer to the new cart in repositories module.")
class Cart {
    val productList = ArrayList<Product>()
    var voucher: Voucher? = null

    var paymentMethodId: Int? = null
    var isMinimumOrderValueReached: Boolean = false
    var takeawayPayAllowance: List<TakeawayPayAllowance>? = null

    /**
     * Each product, the voucher and each allowance go through their own copy(), so adding to or
     * removing from the copy's list leaves this list unchanged.
     */
    fun copy(): Cart {
        val copy = Cart()
        copy.productList.addAll(productList.map(Product::copy))
        copy.voucher = voucher?.copy()
        copy.paymentMethodId = paymentMethodId
        copy.isMinimumOrderValueReached = isMinimumOrderValueReached
        copy.takeawayPayAllowance = takeawayPayAllowance?.map { it.copy() }
        return copy
    }

    fun getSize(): Int {
        return productList.size
    }

    fun isEmpty(): Boolean {
        return productList.isEmpty()
    }

    /**
     * A match needs the same id and the same choice ids. For [A1, B, A2], a new A3 goes to index
     * 3, right after A2. With no match, the index is -1 and the product is appended.
     */
    fun addProductToCart(product: Product) {
        val indexOfLastSimilarProduct = productList.indexOfLast {
            it.id == product.id && it.productAndChoicesIds == product.productAndChoicesIds
        }
        if (indexOfLastSimilarProduct == -1) {
            productList.add(product)
        } else {
            productList.add(indexOfLastSimilarProduct + 1, product)
        }
    }

    /**
     * One size id per product entry, duplicates included, joined by semicolons. An empty cart
     * gives an empty string.
     */
    fun getVoucherProductIds(): String {
        return productList.joinToString(";") {
            it.selectedSize.sizeid
        }
    }

    fun hasOnlyXfmProducts(): Boolean {
        return productList.all {
            it.isProductExcludeFromMinimum
        }
    }

    /**
     * Returns a map with keys "product" and "times" for the first product that has availability
     * times and whose check returns a non-null string. Returns null if there is none.
     */
    @Throws(ParseException::class)
    fun checkProductWithinDeliveryTime(serverTime: Calendar, currentDeliveryTime: Calendar): Map<String, String>? {
        for (product in productList) {
            product.takeIf {
                product.availabilityTimes != null
            }?.checkAvailableWithinDeliveryTime(serverTime, currentDeliveryTime)?.let {
                if (product.availabilityTimes != null) {
                    return HashMap<String, String>(2).apply {
                        this["product"] = product.name
                        this["times"] = it
                    }
                }
            }
        }
        return null
    }

    fun getUnavailableProducts(orderMode: OrderMode): ArrayList<Product>? {
        var unavailableProducts: ArrayList<Product>? = null
        for (product in productList) {
            val deliveryMethod = product.selectedSize.deliveryMethod
            // A missing or empty delivery method counts as DELIVERY_AND_PICKUP. A value that isn't
            // an integer makes toInt throw NumberFormatException.
            val productDeliveryMode = if (deliveryMethod.isNullOrEmpty()) OrderMode.DELIVERY_AND_PICKUP.type else deliveryMethod.toInt()
            // Types at or below the DELIVERY_AND_PICKUP type can be delivered, and types at or
            // above it can be picked up, so that type itself allows both.
            val isAvailableForDelivery = productDeliveryMode <= OrderMode.DELIVERY_AND_PICKUP.type
            val isAvailableForPickup = productDeliveryMode >= OrderMode.DELIVERY_AND_PICKUP.type
            val cartStateIsDelivery = orderMode == OrderMode.DELIVERY
            val cartStateIsPickup = orderMode == OrderMode.PICKUP

            // Products that can't be served with the cart's order mode are collected
            if ((isAvailableForPickup && cartStateIsPickup) ||
                (isAvailableForDelivery && cartStateIsDelivery)
            ) {
                continue
            }
            // The list is created on the first unservable product, so null means every product
            // fits. Under any order mode other than DELIVERY or PICKUP, every product is
            // collected.
            if (unavailableProducts == null) {
                unavailableProducts = ArrayList()
            }
            unavailableProducts.add(product)
        }
        return unavailableProducts
    }

    fun getProductIdsForGTM(): String {
        // Returning early skips the substring below, which would get an end index of -1 on an
        // empty builder.
        if (productList.isEmpty()) return ""

        val productIdsList = ArrayList<String>()
        var count = 0
        // Each run of consecutive equal products adds one id. For example, [A, A, B, A] yields A,
        // B, A.
        while (count < getSize()) {
            val product = productList[count]
            while (count < getSize() && productList[count] == product) count++
            productIdsList.add(product.id)
        }

        val allProductIds = StringBuilder()
        for (productId in productIdsList) {
            // An id is appended with a dash while the current length plus the id fits in 100
            // characters. The loop stops at the first id that doesn't fit.
            if (allProductIds.length + productId.length <= 100) {
                allProductIds.append(productId).append("-")
            } else break
        }

        // Drops the trailing dash, so "12-34-" becomes "12-34".
        return allProductIds.toString().substring(0, allProductIds.length - 1)
    }
}
