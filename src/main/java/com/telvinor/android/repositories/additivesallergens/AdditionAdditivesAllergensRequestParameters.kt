package com.telvinor.android.repositories.additivesallergens

/**
 * Container for the arguments to the [AdditivesAllergensRequest]
 *
 * @param restaurantId the id of the restaurant whose additives and allergens should be retrieved.
 */
data class AdditionAdditivesAllergensRequestParameters(override val restaurantId: String, val additionId: String) : AdditivesAllergensRequestParameters(restaurantId)
