/*
 * Four outcome values: SUCCESS plus three named non-success cases for products.
 */
package com.telvinor.android.repositories.enums

enum class ProductStatus {
    SUCCESS,
    RESTAURANT_CLOSED,
    CATEGORY_UNAVAILABLE,
    ZERO_AMOUNT
}
