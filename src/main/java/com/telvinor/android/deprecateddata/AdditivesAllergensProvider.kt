/*
 * Contract for items that supply nutrition facts text or prefetched additives and allergens data,
 * plus a title.
 */
package com.telvinor.android.deprecateddata

import com.telvinor.android.repositories.additivesallergens.AdditivesAllergens

interface AdditivesAllergensProvider {
    fun getNutritionFacts(): String?
    fun getPrefetchedAdditivesAllergens(): AdditivesAllergens?
    fun hasAdditivesAllergens() = getNutritionFacts() != null || getPrefetchedAdditivesAllergens() != null
    fun getTitle(): String
}
