/*
 * Carries everything given to order details when it opens (the order id and number, food-tracker
 * links, restaurant info, order mode, products, amounts and display flags) as one immutable value
 * that Android can pass between components as a Parcelable.
 */
package com.telvinor.android.orderdetails

import android.os.Parcelable
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.location.model.RestaurantListLocation
import com.telvinor.android.repositories.orderdetails.model.OrderDetailsProduct
import java.math.BigDecimal
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel reading and writing from the constructor properties, so any added
 * property needs a type it can parcel. Only orderId is non-null, but nullable properties without
 * defaults must still be passed explicitly. Omitted amounts stay null, and the flags default to
 * showing the up button and food tracker while hiding the header logo and new-order button.
 */
@Parcelize
data class OrderDetailsArguments(
    val orderId: String,
    val orderNumber: String?,
    val foodTrackerUrl: String?,
    val foodTrackerSharableUrl: String?,
    val foodTrackerEnabled: Boolean = true,
    val restaurantId: String?,
    val restaurantName: String?,
    val restaurantLogoUrl: String?,
    val restaurantLocation: RestaurantListLocation?,
    val orderMode: OrderMode?,
    val products: List<OrderDetailsProduct>? = null,
    val discount: BigDecimal? = null,
    val takeawayPay: BigDecimal? = null,
    val voucher: BigDecimal? = null,
    val deliveryCost: BigDecimal? = null,
    val transactionCost: BigDecimal? = null,
    val paymentMethodReference: Int? = null,
    val totalPrice: BigDecimal? = null,
    val showHeaderLogo: Boolean = false,
    val showUpButton: Boolean = true,
    val showNewOrderButton: Boolean = false,
    val deliveryAreaId: String? = null,
    val deliveryAreaName: String? = null
) : Parcelable
