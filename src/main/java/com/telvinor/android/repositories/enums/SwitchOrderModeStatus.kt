/*
 * Outcome of switching order mode: SUCCESS or one of three non-success cases.
 */
package com.telvinor.android.repositories.enums

enum class SwitchOrderModeStatus {
    SUCCESS,
    ORDER_MODE_UNSUPPORTED,
    PRICE_DIFFERENT,
    PRODUCT_UNAVAILABLE
}
