/*
 * Bundles a basket product with an integer position and a quantity.
 */
package com.telvinor.android.activity.basket

import com.telvinor.android.deprecateddata.Product

data class Undoable(
        val product: Product,
        val position: Int,
        val quantity: Int
)
