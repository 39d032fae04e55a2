/*
 * Int extensions on payment ids: one looks up the name triple through PaymentMethod.getName, the
 * other allows Custom Tabs for every id except PayPal.
 */
@file:JvmName("PaymentMethodKt")

package com.telvinor.android.repositories.payment

fun Int.getPaymentMethodName(): Triple<String, String, String> = PaymentMethod.getName(this)

fun Int.doesPaymentMethodSupportCustomTabs(): Boolean =
    when (this) {
        PaymentMethod.PAYMENT_PAYPAL -> false
        else -> true
    }
