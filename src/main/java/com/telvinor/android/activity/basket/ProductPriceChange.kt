/*
 * Parcelable record of one product's price in the current mode and its price for delivery.
 */
package com.telvinor.android.activity.basket

import android.os.Parcelable
import java.math.BigDecimal
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ProductPriceChange(
    val productName: String,
    val oldPrice: BigDecimal,
    val newPrice: BigDecimal
) : Parcelable
