/*
 * Checks whether an id exactly matches any area's postcode; an empty list gives false.
 */
package com.telvinor.android.repositories.deliveryarea

class PostcodeArea(areas: List<Area>) : DeliveryAreaAbstract() {
    override var areas: List<Area> = areas

    override fun isInArea(id: String): Boolean = areas.any { it.postcode == id }
}
