/*
 * Adds a product id to the restaurant-scoped additives and allergens request parameters.
 */
package com.telvinor.android.repositories.additivesallergens

data class ProductAdditivesAllergensRequestParameters(override val restaurantId: String, val productId: String) :
    AdditivesAllergensRequestParameters(restaurantId)
