/*
 * Mutable holder for a delivery area's postcode, id and name; clear resets all three to null.
 */
package com.telvinor.android.deprecateddata

class FixDeliveryArea {
    var postcode: String? = null
    var deliveryAreaId: String? = null
    var deliveryAreaName: String? = null

    fun clear() {
        postcode = null
        deliveryAreaId = null
        deliveryAreaName = null
    }
}
