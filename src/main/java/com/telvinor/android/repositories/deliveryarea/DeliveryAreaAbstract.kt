package com.telvinor.android.repositories.deliveryarea

/**
 * A set of areas a restaurant delivers to, matched by id.
 */
abstract class DeliveryAreaAbstract {
    open var areas: List<Area> = emptyList()

    abstract fun isInArea(id: String): Boolean
}
