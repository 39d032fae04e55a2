/*
 * Sealed base that gives each order line a name and an optional price.
 */
package com.telvinor.android.ui.widget.model

sealed class OrderItem {
    abstract val name: String
    abstract val price: String?
}
