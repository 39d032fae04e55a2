/*
 * A category defined only by its product ids, with no name or availability.
 */
package com.telvinor.android.repositories.menu.model

import com.telvinor.android.deprecateddata.CategoryType

import java.io.Serializable

data class PopularCategory(
     override val productIds: List<String>
) : Serializable, CategoryType
