/*
 * Adds a product id lookup to the additives and allergens provider contract.
 */
package com.telvinor.android.deprecateddata

interface ProductAdditivesAllergensProvider : AdditivesAllergensProvider {
  fun getProductId(): String
}
