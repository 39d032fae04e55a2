/*
 * Bundles the inputs for a voucher check. Optional fields default to empty, and cart products are
 * sent as their string forms joined with semicolons.
 */
package com.telvinor.android.repositories.voucher.datasources

import com.telvinor.android.repositories.cart.model.cartitems.CartProduct
import com.telvinor.android.repositories.service.IRequestParameters

data class VoucherParameters constructor(
    val voucherCode: String,
    val siteCode: String,
    val restaurantId: String,
    val emailAddress: String = "",
    val customerId: String = "",
    private val _productIds: List<CartProduct> = emptyList()
) : IRequestParameters {

    val productIds: String get() = _productIds.joinToString(separator = ";")
}
