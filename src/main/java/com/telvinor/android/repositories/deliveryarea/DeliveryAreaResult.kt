package com.telvinor.android.repositories.deliveryarea

import java.io.Serializable
import java.math.BigDecimal

/**
 * Represents the result of checking whether a restaurant can deliver food to a certain location.
 *
 * @param id The id of the area from which the delivery area result was found. An interpretation
 * of this id depends on the implementation of the datasource from where the delivery result was
 * retrieved, e.g. postcode.
 * @param ranges The list of ranges of price for the delivery costs.
 * @param minimumOrderCost The amount which the user needs to reach to be able to order from the
 * selected area.
 */
data class DeliveryAreaResult(
    val id: String,
    val ranges: List<DeliveryCostRange>,
    val minimumOrderCost: BigDecimal
) : Serializable
