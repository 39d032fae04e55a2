package com.telvinor.android.repositories.additivesallergens

import java.io.Serializable

/**
 * Container for additives and allergens of e.g. a dish.
 *
 * @property additives list of additives for a dish.
 * @property allergens list of allergens for a dish.
 */
data class AdditivesAllergens(
    val additives: List<String> = listOf(),
    val allergens: List<String> = listOf()
) : Serializable
