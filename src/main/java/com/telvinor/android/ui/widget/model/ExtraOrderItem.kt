/*
 * An order line with only a name and an optional price.
 */
package com.telvinor.android.ui.widget.model

data class ExtraOrderItem(
        override val name: String,
        override val price: String?
) : OrderItem()
