/*
 * Data class pairing a bank's text and value, with value-based equality and copy().
 */
package com.telvinor.android.core.tipping.model

data class TippingBank(
    val text: String,
    val value: String,
)
