/*
 * Extends the additives and allergens provider contract with an addition id.
 */
package com.telvinor.android.deprecateddata

interface AdditionAdditivesAllergensProvider : AdditivesAllergensProvider {
    fun getAdditionId(): String
}
