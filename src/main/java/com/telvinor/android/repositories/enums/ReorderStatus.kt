/*
 * Outcome of a reorder: SUCCESS or one of two non-success cases.
 */
package com.telvinor.android.repositories.enums

enum class ReorderStatus {
    SUCCESS,
    RESTAURANT_CLOSED,
    PRODUCT_UNAVAILABLE
}
