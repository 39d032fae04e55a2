/*
 * An order line for a product that adds side dishes, a comment and a quantity.
 */
package com.telvinor.android.ui.widget.model

data class ProductOrderItem(
        override val name: String,
        override val price: String?,
        val sidedishes: String?,
        val comment: String?,
        val quantity: Int
) : OrderItem()
