/*
 * One extra on an ordered product; its price adds to totalPrice, its additionId to format().
 */
package com.telvinor.android.repositories.orderdetails.model

import android.os.Parcelable
import java.math.BigDecimal
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OrderDetailsProductAddition(
    val additionId: String,
    val name: String,
    val price: BigDecimal
) : Parcelable
