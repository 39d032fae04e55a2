/*
 * Reports an id as inside the area when any listed area's postcode equals it.
 */
package com.telvinor.android.repositories.deliveryarea

class PolygonArea(override var areas: List<Area>) : DeliveryAreaAbstract() {
    override fun isInArea(id: String): Boolean = areas.any {
        it.postcode == id
    }
}
