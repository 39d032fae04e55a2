package com.telvinor.android.repositories.orderdetails.model

import android.os.Parcelable
import java.math.BigDecimal
import kotlinx.android.parcel.Parcelize

/**
 * totalPrice adds each addition's price to productPrice: 5.00 with additions 0.50 and 1.00 gives
 * 6.50.
 */
@Parcelize
data class OrderDetailsProduct(
    val productId: String,
    val productName: String,
    val productPrice: BigDecimal,
    val remark: String?,
    val additions: List<OrderDetailsProductAddition>
) : Parcelable {

    /**
     * Returns the total price of the product with product additions.
     */
    val totalPrice: BigDecimal
        get() = additions.fold(productPrice) { acc, addition -> acc + addition.price }

    /**
     * Creates a copy of the product and applies changes to the list of additions, which is represented as a new list.
     */
    fun changeAdditions(change: MutableList<OrderDetailsProductAddition>.() -> Unit): OrderDetailsProduct {
        // The lambda edits a fresh mutable copy, so this product's own additions are never
        // changed.
        val additionsList = this.additions.toMutableList().apply { change() }
        return copy(additions = additionsList)
    }
}
